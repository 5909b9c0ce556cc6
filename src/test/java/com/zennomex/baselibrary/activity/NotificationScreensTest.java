/*
 * Builds the two notification screens and checks that each finishes at once and asks for home's
 * message page. setUp turns on ARouter's log for the case where no home route is registered in
 * this module. assertOpensHomeMessages then accepts either a started HomeActivity with pageCode
 * message or that route path read from the log. The push case also checks that its extras were
 * stored in the Hippius config.
 */
package com.zennomex.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.config.Hippius;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A tapped notification opens the home screen on its message page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

    @Before
    public void setUp() {
        Await.started();
        ARouter.openLog();
    }

    /** Home's message page was asked for: started if home is routed, else the route ARouter looked for. */
    private static void assertOpensHomeMessages() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            assertTrue(next.getComponent().getClassName().endsWith(".HomeActivity"));
            assertEquals("message", next.getStringExtra("pageCode"));
            return;
        }
        // The loop keeps the last matching log line, so the most recent missed route is the one
        // compared.
        String path = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher m = Pattern.compile("no route match the path \\[([^\\]]*)\\]").matcher(String.valueOf(item.msg));
            if (m.find()) {
                path = m.group(1);
            }
        }
        assertEquals("/home/homeactivity", path);
    }

    @Test
    public void pushNotificationKeepsTheAppToOpenAndGoesToMessages() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("menuId", "menu-7").putExtra("pushExtra", "{\"id\":1}");
        Activity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertTrue(activity.isFinishing());
        // Both extras must be copied unchanged into the need_open_app config.
        JSONObject open = Hippius.getConfig("need_open_app");
        assertEquals("menu-7", open.getString("menuId"));
        assertEquals("{\"id\":1}", open.getString("pushExtra"));
        assertOpensHomeMessages();
    }

    @Test
    public void ongoingNoticeGoesToMessages() {
        // Built without any extras, the ongoing-notice screen still redirects to messages.
        Activity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertOpensHomeMessages();
    }
}
