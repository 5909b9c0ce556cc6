/*
 * Drives the More apps screen through AppsStart helpers, and both tests start from openMoreApps.
 * The first test edits the common apps and checks the saved order in two places: the gateway's
 * stored data and the home tab's tiles. The second taps a sub-app that has a maintenance notice
 * and checks that only a dialog appears. Every name, id and badge expected here comes from
 * AppsStart's fixture data.
 */
package com.zennomex.applicationsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zennomex.applicationsb.activity.ApplicationActivity2;
import com.zennomex.applicationsb.adapter.CommonAppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * "More apps" from the Applications tab lists the apps by category; editing adds an app to
 * the common apps and drags one, and "done" saves the order on the server, which the tab then
 * shows. A sub-app under maintenance shows its notice and is not opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * The tap only records the started intent, so the activity is built from it by hand. Waiting
     * for Reports, the eleventh entry read below, ensures the category list has loaded before
     * callers inspect it.
     */
    static ApplicationActivity2 openMoreApps() {
        View tab = AppsStart.openAppsTab().getView();
        AppsStart.tap(tab.findViewById(R.id.common_app_view), "More apps");
        Intent more = AppsStart.nextActivity();
        assertEquals(ApplicationActivity2.class.getName(), more.getComponent().getClassName());
        ApplicationActivity2 activity = Robolectric.buildActivity(ApplicationActivity2.class, more).setup().get();
        assertTrue(AppsStart.until(() -> AppsStart.find(activity.getWindow().getDecorView(), "Reports") != null));
        return activity;
    }

    @Test
    public void editAddDragAndSaveTheCommonApps() {
        ApplicationActivity2 activity = openMoreApps();
        View page = activity.getWindow().getDecorView();
        RecyclerView all = page.findViewById(R.id.rcv_apps);
        // Notes has two unread messages; the local apps are not downloaded yet
        assertEquals(Arrays.asList("Calendar", "Mail", "2", "Update", "Notes", "Update", "Documents", "HR", "Leave", "Expenses", "Reports"),
                AppsStart.texts(all).subList(0, 11));

        // Edit mode must be on before tapping an entry adds it. Expenses then joins the common
        // list as its fourth item, after Calendar, Mail and Notes.
        activity.findViewById(R.id.iv_edit).performClick();
        AppsStart.tap(all, "Expenses");
        // The drag is simulated by calling the adapter's move callback directly. Moving position 2
        // to position 1 turns Calendar, Mail, Notes, Expenses into Calendar, Notes, Mail,
        // Expenses.
        RecyclerView common = page.findViewById(R.id.rcv_common_apps);
        ((CommonAppAdapter) common.getAdapter()).onItemMove(common.findViewHolderForAdapterPosition(2), 2, 1);
        activity.findViewById(R.id.tv_finish).performClick();

        // The save runs on the app's io threads, so the toast is polled for rather than checked at
        // once.
        assertTrue(AppsStart.until(() -> "Saved".equals(ShadowToast.getTextOfLatestToast())));
        // Reading the stored common list of the first organization proves the order reached the
        // server, not just the screen.
        JsonArray saved = AppsStart.gateway.data("apps").getAsJsonArray("orgs").get(0).getAsJsonObject().getAsJsonArray("common");
        assertEquals("[\"m-calendar\",\"m-notes\",\"m-mail\",\"m-expense\"]", saved.toString());
        // The home tab refreshes on its own, so the test waits for Expenses to appear before
        // comparing the full order.
        View tab = AppsStart.home.getWindow().getDecorView().findViewById(R.id.common_app_view);
        assertTrue(AppsStart.until(() -> AppsStart.texts(tab).contains("Expenses")));
        // As in the More apps list, Notes' unread badge and Update label read before its name, and
        // the More apps tile closes the row.
        assertEquals(Arrays.asList("Calendar", "2", "Update", "Notes", "Mail", "Expenses", "More apps"), AppsStart.texts(tab));
    }

    @Test
    public void subAppUnderMaintenanceIsNotOpened() {
        ApplicationActivity2 activity = openMoreApps();
        AppsStart.tap(activity.getWindow().getDecorView().findViewById(R.id.rcv_apps), "Reports");

        // The maintenance notice arrives as a dialog, and its text comes from the fixture for
        // Reports.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertNotNull(AppsStart.find(notice.getWindow().getDecorView(), "Reports are being upgraded until 10:00."));
        // No recorded activity start shows the sub-app was not opened.
        assertNull(AppsStart.nextActivity());
    }
}
