package com.zennomex.applicationsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zennomex.applicationsb.fragment.ApplicationBFragment;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A tile of the Applications tab opens its sub-app: an online app in the web page (and
 * the usage survey records it); a local app not yet downloaded asks first, downloads its package
 * through AppDownloadService and then opens from the unzipped files.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFromTileTest {

    @Test
    public void onlineAppOpensItsPageAndIsCountedInTheSurvey() {
        View root = AppsStart.openAppsTab().getView();
        AppsStart.tap(root.findViewById(R.id.common_app_view), "Mail");

        Intent web = AppsStart.nextActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mail.example/", web.getStringExtra(WebActivity.URL));
        // The survey is posted in the background, so the stored surveys are polled until the Mail
        // menu id shows up.
        assertTrue(AppsStart.gateway.requests().toString(), AppsStart.until(() -> AppsStart.gateway.data("apps").getAsJsonArray("surveys").toString().contains("\"m-mail\"")));
    }

    @Test
    public void localAppIsDownloadedAfterAskingThenOpensFromItsFiles() {
        ApplicationBFragment page = AppsStart.openAppsTab();
        View tiles = page.getView().findViewById(R.id.common_app_view);
        AppsStart.tap(tiles, "Notes");

        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("asks before downloading", ask);
        // Until the dialog is confirmed, no activity is started.
        assertEquals(null, AppsStart.nextActivity());
        ask.findViewById(com.zennomex.baselibrary.R.id.rlt_ok_btn).performClick();

        // Other services may have started too, so the loop skips ahead to the download service's
        // intent.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !AppDownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("download started", download);
        // The service is run by hand with start id 1, and the stored m-notes row marks the
        // download as finished.
        Robolectric.buildService(AppDownloadService.class, AppsStart.parcelled(download)).create().startCommand(0, 1);
        assertTrue(AppsStart.gateway.requests().toString(), AppsStart.until(() -> GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().load("m-notes") != null));

        AppsStart.tap(tiles, "Notes");
        Intent web = AppsStart.nextActivity();
        assertNotNull("opens once downloaded", web);
        String url = web.getStringExtra(WebActivity.URL);
        // The URL must be a local path that exists on disk, so the tile opened the unpacked files
        // rather than a web address.
        assertTrue(url, url.startsWith("file://") && new File(url.substring("file://".length())).exists());
    }
}
