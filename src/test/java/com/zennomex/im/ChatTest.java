/*
 * Drives the group chat screens against the gateway from start to finish. ImStart starts the
 * gateway and opens a group's chat, messages are injected through HandIM's receive callback, and
 * the list, dialogs and started activities are inspected on the host. Activities the chat starts
 * are opened by hand from the next started intent, and their results are fed back with
 * receiveResult, because each screen is built on its own.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennomex.im.activity.ConversationActivity;
import com.zennomex.im.activity.GroupAtActivity;
import com.zennomex.im.activity.IMFileSelectActivity;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.MessageType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My groups lists the saved groups; a tap opens the group's chat (HandIM's
 * handim:// intent), which shows the group from the gateway and pops the notice the user hasn't
 * read; messages the IM hands to HandIM show as text and file bubbles; a long press offers recall
 * only for the user's own messages of the last two minutes.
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
        // The count text arrives after the gateway answers, so the test polls for it; the title is
        // compared only after that, once the screen has its data.
        assertTrue(ImStart.until(() -> "(4)".equals(num.getText().toString())));
        assertEquals("Design team", title.getText().toString());
        // The notice dialog also appears asynchronously, so the test waits for any dialog before
        // reading the latest one's text.
        assertTrue(ImStart.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(ImStart.texts(notice.getWindow().getDecorView()).contains("Design review moves to Friday 10:00."));
    }

    /**
     * Fills the fields every chat message needs for group g-1. The id is built from the send time,
     * so two messages with the same time share an id. The direction is SEND only when the sender
     * is the logged-in user.
     */
    private static <T extends MessageType> T message(T m, String sender, long sentAt) {
        m.setTargetId("g-1");
        m.setConversationType(2);
        m.setSenderId(sender);
        m.setMessageId("m-" + sentAt);
        m.setSendTime(sentAt);
        m.setSendStatus(MessageType.SentStatus.SENT);
        m.setMessageDirection(ImStart.USER_ID.equals(sender) ? MessageType.MessageDirection.SEND : MessageType.MessageDirection.RECEIVE);
        return m;
    }

    private static HTextMessage text(String text, String sender, long sentAt) {
        HTextMessage m = message(new HTextMessage(), sender, sentAt);
        m.setText(text);
        return m;
    }

    /** The bubble (the provider's view) of the row showing the text. */
    private static View bubble(ListView list, String text) {
        // The list is measured and laid out at 1080 by 1920 first, because a ListView creates its
        // row views only during layout; without that it has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup content = list.getChildAt(i).findViewById(R.id.him_content);
            if (ImStart.texts(content).contains(text)) {
                // The first child of the row's content frame is the bubble, the view that takes
                // the long press.
                return content.getChildAt(0);
            }
        }
        return null;
    }

    private static List<String> longPressOptions(ListView list, String text) {
        bubble(list, text).performLongClick();
        ImStart.idle();
        return ImStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void bubblesAndRecallWithinTwoMinutes() {
        ImStart.gateway();
        Activity chat = ImStart.openGroupChat("Design team");
        ListView list = chat.findViewById(R.id.him_list);
        long now = System.currentTimeMillis();
        // Send times are set relative to now. The file is from another user 300000 ms (five
        // minutes) ago; one own text is 180000 ms (three minutes) ago, outside the two-minute
        // recall window; the last own text is sent now, inside it.
        HFileMessage file = message(new HFileMessage(), "u2002", now - 300000);
        file.setName("review-notes.pdf");
        file.setSize(20480);
        file.setUrl("files/review-notes.pdf");
        HandIM.getInstance().onNewMessageReceive(file);
        HandIM.getInstance().onNewMessageReceive(text("Sent three minutes ago", ImStart.USER_ID, now - 180000));
        HandIM.getInstance().onNewMessageReceive(text("Sent just now", ImStart.USER_ID, now));
        ImStart.idle();

        // 20480 bytes shows as 20480 / 1024 = 20.0 K in the file bubble.
        assertTrue(ImStart.texts(bubble(list, "review-notes.pdf")).contains("20.0K"));
        List<String> fresh = longPressOptions(list, "Sent just now");
        assertTrue(fresh.contains("Recall"));
        // A fresh own message offers Recall but not Delete; an older one offers Delete but not
        // Recall.
        assertTrue(!fresh.contains("Delete"));
        // The dialog is dismissed so that the next long press's dialog is the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        List<String> old = longPressOptions(list, "Sent three minutes ago");
        assertTrue(old.contains("Delete"));
        assertTrue(!old.contains("Recall"));
    }

    /** "@" typed in a group chat opens the member picker; the member picked goes into the input. */
    @Test
    public void atOpensTheMemberPickerAndMentionsThePick() {
        ImStart.gateway();
        Activity chat = ImStart.openGroupChat("Design team");
        android.widget.EditText input = chat.findViewById(R.id.him_edit_text);
        // Typing @ makes the chat request the member picker; ImStart.next takes that request so it
        // can be opened by hand.
        input.setText("@");
        android.content.Intent request = ImStart.next();
        Activity at = ImStart.open(request);
        assertTrue(at instanceof GroupAtActivity);
        androidx.recyclerview.widget.RecyclerView members = at.findViewById(R.id.rcv_list);
        assertTrue(ImStart.until(() -> ImStart.row(members, "Chen Hao") != null));
        ImStart.row(members, "Chen Hao").performClick();
        assertTrue(at.isFinishing());

        // The picker's result is handed back to the chat by hand, together with the original
        // request, because the two activities are not linked here.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(request, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(at).getResultIntent());
        ImStart.idle();
        assertTrue(input.getText().toString(), input.getText().toString().contains("Chen Hao"));
    }

    /** The chat's file plugin opens the file pick, which sends at most three files. */
    @Test
    public void filePluginPicksAtMostThreeFiles() throws Exception {
        ImStart.gateway();
        // Four files go into the app's external hippius_im_file folder, one more than the send
        // limit, so the test can reach the limit.
        java.io.File recent = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "hippius_im_file");
        recent.mkdirs();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            java.nio.file.Files.write(new java.io.File(recent, name).toPath(), name.getBytes());
        }
        // storage granted, as the user grants it when the plugin asks
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chat = ImStart.openGroupChat("Design team");
        chat.findViewById(R.id.him_plugin_layout).performClick();
        ImStart.idle();
        ImStart.tap(chat.getWindow().getDecorView(), "File");
        android.content.Intent request = ImStart.next();
        Activity pick = ImStart.open(request);
        assertTrue(pick instanceof IMFileSelectActivity);
        // the recent files page: the files the chat keeps
        androidx.recyclerview.widget.RecyclerView files = ((androidx.fragment.app.FragmentActivity) pick).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof com.zennomex.baselibrary.filemanager.FileSelectFragment).findFirst().get().getView()
                .findViewById(com.zennomex.baselibrary.R.id.rcv_list);
        assertTrue(ImStart.row(files, "d.txt") != null);
        List<android.widget.CheckBox> boxes = new java.util.ArrayList<>();
        boxes(files, boxes);
        // Only visible check boxes are collected, in layout order, so four boxes means one per
        // file row.
        assertEquals(4, boxes.size());
        for (android.widget.CheckBox box : boxes) {
            box.performClick();
        }
        com.zennomex.baselibrary.widget.HeaderBar header = pick.findViewById(R.id.header_bar);
        header.getTvRightText().performClick();
        ImStart.idle();
        // Four checked files is one over the limit, so confirming shows the limit dialog and
        // leaves the picker open.
        assertTrue(ImStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("At most 3 files can be sent at once"));
        ShadowDialog.getLatestDialog().dismiss();

        // Unchecking the fourth box leaves three, which the next confirm sends back as the result
        // list.
        boxes.get(3).performClick();
        header.getTvRightText().performClick();
        assertTrue(pick.isFinishing());
        List<?> sent = (List<?>) org.robolectric.Shadows.shadowOf(pick).getResultIntent().getSerializableExtra(android.content.Intent.EXTRA_RETURN_RESULT);
        assertEquals(3, sent.size());
    }

    private static void boxes(View view, List<android.widget.CheckBox> out) {
        // Hidden boxes are skipped, but the walk still enters every ViewGroup, visible or not.
        if (view instanceof android.widget.CheckBox && view.getVisibility() == View.VISIBLE) {
            out.add((android.widget.CheckBox) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
