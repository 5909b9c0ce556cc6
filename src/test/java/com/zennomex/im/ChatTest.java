package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zennomex.im.activity.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J148, J121: my groups lists the saved groups; a tap opens the group's chat (HandIM's handim://
 * intent), which shows the group from the gateway and pops the notice the user hasn't read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void groupChatShowsTheGroupAndItsUnreadNotice() {
        ImStart.gateway();
        Activity chat = ImStart.openGroupChat("Design team");

        assertTrue(chat instanceof ConversationActivity);
        TextView title = chat.findViewById(R.id.tv_title);
        TextView num = chat.findViewById(R.id.tv_num);
        assertTrue(ImStart.until(() -> "(4)".equals(num.getText().toString())));
        assertEquals("Design team", title.getText().toString());
        assertTrue(ImStart.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(ImStart.texts(notice.getWindow().getDecorView()).contains("Design review moves to Friday 10:00."));
    }
}
