/*
 * Exercises the offline app manager and the auto-update path without letting downloads run by
 * themselves. Started services are only recorded, so nextDownload pulls the next download-service
 * intent from that record. The tests then run AppDownloadService by hand on those intents.
 * openManager routes to the manager through ARouter and builds the activity from the recorded
 * intent. A download counts as finished once a TApplication row appears in GreenDao. The
 * auto-update switch is an SPConfig boolean that both the settings screen and the refresh path
 * use.
 */
package com.zennomex.applicationsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.applicationsb.activity.AppDownloadSetActivity;
import com.zennomex.applicationsb.activity.DownloadActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.widget.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The offline app manager (/apps/downloadactivity, as the Me page opens it) lists the
 * downloadable apps of each home page; "update all" downloads every app still to download, also
 * after a single app's update; its settings keep the auto-update switches, and on Wi-Fi with its
 * switch on a newer version of a downloaded app downloads by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAppsTest {

    /**
     * The Applications tab is opened first so the fixture is in place. ARouter's navigation only
     * records the start, which is checked and built into the activity. PAGE_CODE me makes the
     * manager open on its second tab.
     */
    private static DownloadActivity openManager() {
        AppsStart.openAppsTab();
        ARouter.getInstance().build("/apps/downloadactivity")
                .withInt("PAGE_COLOR", R.color.global_system_color)
                .withString("PAGE_CODE", "me")
                .navigation();
        Intent manager = AppsStart.nextActivity();
        assertEquals(DownloadActivity.class.getName(), manager.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadActivity.class, manager).setup().get();
    }

    /**
     * Skips any other recorded services until one for AppDownloadService turns up. It returns null
     * once the record is empty, which the auto-update test uses to prove nothing started.
     */
    private static Intent nextDownload() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (next != null && !AppDownloadService.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void updateAllDownloadsEveryAppStillToDownload() {
        DownloadActivity activity = openManager();
        assertEquals(Arrays.asList("Applications", "Me"), AppsStart.texts(activity.findViewById(R.id.tab_menu)));
        ViewPager pager = activity.findViewById(R.id.vp_pager);
        assertEquals("opened on the Me page", 1, pager.getCurrentItem());
        // Page 0 holds the Applications home page's apps, whose list loads asynchronously, hence
        // the wait below.
        pager.setCurrentItem(0);
        AppsStart.until(() -> AppsStart.find(pager.getChildAt(0), "Notes") != null);
        // Taking the root view widens later searches from the pager to the whole page.
        View page = AppsStart.find(pager, "Notes").getRootView();

        // Climbing from the Notes label to its list row makes the download icon found be the one
        // in Notes' own row, not another app's.
        View notes = AppsStart.find(page, "Notes");
        while (!(notes.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            notes = (View) notes.getParent();
        }
        notes.findViewById(R.id.iv_download).performClick();
        // Updating Notes alone before Update all checks that the bulk request is not left carrying
        // the single app.
        Intent one = nextDownload();
        AppsStart.tap(page, "Update all");
        Intent all = nextDownload();

        assertFalse("the list, not the app updated before", all.hasExtra("extra_app"));
        ArrayList<Application> list = AppsStart.parcelled(all).getParcelableArrayListExtra("extra_app_list");
        assertEquals("m-docs", list.get(0).getMenuId());
        // Both recorded intents go to one service instance with start ids 1 and 2, as two separate
        // starts. The test passes once two apps are stored in GreenDao.
        ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class).create();
        service.withIntent(AppsStart.parcelled(one)).startCommand(0, 1);
        service.withIntent(AppsStart.parcelled(all)).startCommand(0, 2);
        assertTrue(AppsStart.until(() -> GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().loadAll().size() == 2));
    }

    @Test
    public void aNewerVersionDownloadsByItselfOnWifiWhenItsSwitchIsOn() {
        // Notes is stored at version 0.9, so the version the server offers counts as newer.
        GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().insertOrReplace(new TApplication("m-notes", "m-notes", "apps/m-notes", "Notes", "0.9"));
        // An active, connected Wi-Fi network is reported, so only the switch decides whether an
        // update starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SPConfig.putBoolean("sp_app_auto_update_when_wifi", false);
        AppsStart.openAppsTab();
        assertNull("switch off: nothing starts", nextDownload());

        SPConfig.putBoolean("sp_app_auto_update_when_wifi", true);
        // Turning the switch on and refreshing AppCenter re-runs the check. The one-element array
        // lets the lambda keep the intent it found.
        AppCenter.getInstance().refresh();
        Intent[] update = new Intent[1];
        assertTrue(AppsStart.until(() -> (update[0] = nextDownload()) != null));
        ArrayList<Application> list = AppsStart.parcelled(update[0]).getParcelableArrayListExtra("extra_app_list");
        // The queued entry must be Notes at 1.0, the newer version rather than the stored 0.9.
        assertEquals("m-notes 1.0", list.get(0).getMenuId() + " " + list.get(0).getMenuVersion());
    }

    @Test
    public void settingsKeepTheAutoUpdateSwitches() {
        DownloadActivity manager = openManager();
        manager.findViewById(com.zennomex.baselibrary.R.id.iv_right).performClick();
        Intent settings = AppsStart.nextActivity();
        AppDownloadSetActivity activity = Robolectric.buildActivity(AppDownloadSetActivity.class, settings).setup().get();
        SwitchView wifi = activity.findViewById(R.id.switch_wifi);
        SwitchView mobile = activity.findViewById(R.id.switch_g);
        // The stored Wi-Fi state is not set by this test, so it is read first and expected
        // flipped. The mobile switch is expected on afterwards, so it starts off.
        boolean wifiBefore = wifi.isOpened();
        wifi.performClick();
        mobile.performClick();

        // A second activity built from the same intent reads the switches back, proving they were
        // persisted and not only toggled in the view.
        AppDownloadSetActivity again = Robolectric.buildActivity(AppDownloadSetActivity.class, settings).setup().get();
        assertEquals(!wifiBefore, ((SwitchView) again.findViewById(R.id.switch_wifi)).isOpened());
        assertTrue(((SwitchView) again.findViewById(R.id.switch_g)).isOpened());
        // Passing the old value as the default makes a missing key fail this check as well.
        assertEquals(!wifiBefore, SPConfig.getBoolean("sp_app_auto_update_when_wifi", wifiBefore));
    }
}
