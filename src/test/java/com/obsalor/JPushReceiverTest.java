/*
 * Feeds receiver broadcasts through PushStart.deliver and follows their effects on the Messages
 * tab and on the started activity. The recall, built with PushStart.passThrough, must change the
 * list row text and also issue the revertMessages request. The open must start HomeActivity on its
 * message page and store the submenu id and the remaining args in need_open_app.
 */
package com.obsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.MessageFragment;
import com.zennomex.pushlibrary.PushStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JPush hands its custom message and the tap on its notification to the receiver the
 * manifest declares; a recall notice marks the recalled message on the Messages tab, a tap opens
 * the home Messages page with the app it names kept for the home to open.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Test
    public void customMessageRecallsAndTapOpensTheMessagesPage() throws Exception {
        MessageFragment tab = MessagesStart.messageTab();
        RecyclerView list = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        PushStart.lastStarted();

        PushStart.deliver(ACTION, "message", PushStart.passThrough("SYSTEM", "APP_MESSAGE_RECALL", "{\"messageId\":\"m-105\"}"));
        // The rows are polled rather than read once, and on failure the message shows the rows
        // that were seen.
        assertTrue(MessagesStart.rows(list).toString(), HomeStart.until(() ->
                String.join("\n", MessagesStart.rows(list)).contains("Company News | A message was recalled")));
        assertTrue(MessagesStart.gateway.requests().contains("GET hipsmsg/v1/appMessages/user/revertMessages"));

        // The decoded args are redirectSubmenuId menu-7 and orderId 42; menuId gets menu-7, and
        // pushExtra keeps JSON text that still holds orderId 42.
        PushStart.deliver(ACTION, "opened", "{\"args\":\"{\\\"redirectSubmenuId\\\":\\\"menu-7\\\",\\\"orderId\\\":\\\"42\\\"}\"}");
        Intent home = PushStart.lastStarted();
        assertNotNull(home);
        assertEquals("com.zennomex.mainlibrary.activity.HomeActivity", home.getComponent().getClassName());
        assertEquals("message", home.getStringExtra("pageCode"));
        JSONObject openApp = Hippius.getConfig("need_open_app");
        assertEquals("menu-7", openApp.getString("menuId"));
        assertEquals("42", new JSONObject(openApp.getString("pushExtra")).getString("orderId"));
    }
}
