/*
 * Opens the Expenses web app three times from the More apps page to follow the ad through its
 * lifecycle. Each open taps the tile, replays the started intent into a WebActivity and lets the
 * main looper run. The latest shadow dialog then shows whether a popup appeared.
 */
package com.zennomex.applicationsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zennomex.applicationsb.activity.ApplicationActivity2;
import com.zennomex.baselibrary.widget.AdsDialog;
import com.zennomex.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A web app that has an ad pops it up when it opens; closed, it stays as a small draggable ad
 * on the page; once the user ticks "don't show again", the app opens without it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {

    @Test
    public void popupThenDraggableAdUntilNotShownAgain() {
        ApplicationActivity2 more = MoreAppsTest.openMoreApps();

        WebActivity page = openExpenses(more);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof AdsDialog && popup.isShowing());
        popup.findViewById(com.zennomex.baselibrary.R.id.iv_close).performClick();
        assertTrue(!popup.isShowing());
        View drag = page.findViewById(com.zennomex.baselibrary.R.id.app_drag_view);
        assertEquals(View.VISIBLE, drag.getVisibility());

        page = openExpenses(more);
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog object shows the popup comes back on every open until the user opts out.
        assertTrue(again != popup && again.isShowing());
        ((android.widget.CheckBox) again.findViewById(com.zennomex.baselibrary.R.id.ckb_tip)).setChecked(true);
        again.findViewById(com.zennomex.baselibrary.R.id.iv_close).performClick();
        // Ticking the box before closing hides the draggable ad and also stops later popups.
        assertTrue(page.findViewById(com.zennomex.baselibrary.R.id.app_drag_view).getVisibility() != View.VISIBLE);

        // Clears the remembered dialog, so a null below can only mean the third open showed none.
        ShadowDialog.reset();
        openExpenses(more);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static WebActivity openExpenses(ApplicationActivity2 more) {
        AppsStart.tap(more.getWindow().getDecorView().findViewById(R.id.rcv_apps), "Expenses");
        Intent web = AppsStart.nextActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idling then runs work it
        // posted, such as showing the popup.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }
}
