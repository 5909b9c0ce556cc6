/*
 * Drives the receiver through PushStart.deliver with the Flyme action and checks two effects in
 * one run. First it counts group requests, delivers an arrival and waits for that count to grow.
 * Then it makes the launcher the top task, delivers a tap, and checks both the started activity
 * and the stored need_open_app config.
 */
package com.alnovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;
import com.zennomex.pushlibrary.PushStart;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Meizu SDK hands its notifications to the receiver the manifest declares: an arrival
 * has the Messages tab fetch its groups again; a tap while the app is in the background starts the
 * app from its launcher with the app the push names kept for the home to open.
 */
@RunWith(RobolectricTestRunner.class)
public class FlymeReceiverTest {
    private static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";

    @Test
    public void arrivalRefreshesMessagesAndATapFromTheBackgroundStartsTheApp() throws Exception {
        MessagesStart.messageTab();
        long fetches = groupFetches();
        PushStart.deliver(ACTION, "arrived", "{}");
        // Compares against the count taken before the delivery, so fetches made while the tab was
        // opening cannot satisfy the wait.
        assertTrue(HomeStart.until(() -> groupFetches() > fetches));

        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        Context app = RuntimeEnvironment.getApplication();
        // The only running task is the launcher, so any code that reads the top task sees the app
        // as backgrounded.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        PushStart.lastStarted();
        // args is itself JSON text inside the payload; decoded it holds redirectSubmenuId menu-9,
        // which must reach need_open_app as menuId.
        PushStart.deliver(ACTION, "clicked", "{\"args\":\"{\\\"redirectSubmenuId\\\":\\\"menu-9\\\"}\"}");
        Intent start = PushStart.lastStarted();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        JSONObject openApp = Hippius.getConfig("need_open_app");
        assertEquals("menu-9", openApp.getString("menuId"));
    }

    private static long groupFetches() {
        // Counts the group endpoint with or without a query string, but not longer paths that
        // merely share its prefix.
        return MessagesStart.gateway.requests().stream().filter(r -> r.equals("GET hipsmsg/v1/appMessages/user/group") || r.startsWith("GET hipsmsg/v1/appMessages/user/group?")).count();
    }
}
