/*
 * Uses HimStart to connect to the IM backend as the signed-in user, and uses its Peer to send raw
 * JSON frames as the other side. Each test first drives the backend (a receipt, an incoming merged
 * forward, ten sent texts) and waits on the backend's history, conversations or update events.
 * Only then does it start a screen through that screen's static startActivity and pick it up with
 * ImStart. HimStart.until waits on the backend, while ImStart's helpers lay out lists and read
 * their texts.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.himlib.HimStart;
import com.zennomex.im.activity.GroupMsgReadListActivity;
import com.zennomex.im.activity.MsgResendActivity;
import com.zennomex.im.activity.MultiMsgActivity;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.im.model.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * With the IM backend that IMFactory hands in (its switch is off in the app): who read a
 * group message, opened as the chat's receipt tap opens it; a merged forward the peer sent,
 * opened as its bubble opens it; the forward to recent chats takes at most nine.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadersAndForwardsTest {

    /**
     * The caller argument is not used: the static startActivity has already recorded the intent,
     * and ImStart.next takes it.
     */
    private static Activity open(Activity caller) {
        return ImStart.open(ImStart.next());
    }

    @Test
    public void whoReadAGroupMessage() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        // The peer is added to the first group's members so that a receipt from it can be listed
        // as a reader.
        him.gateway.data("im").getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("members")
                .add(JsonParser.parseString("{\"userId\":\"" + HimStart.PEER_ID + "\",\"name\":\"Zhou Min\"}"));
        HimStart.Peer peer = him.peer();
        // The group send uses type 2, matching chatType "2" in the receipt frame below.
        MessageType sent = him.sendText("g-1", 2, "review at ten");
        // Waits until the stored copy of the sent message carries the same uid, which the receipt
        // has to reference.
        HimStart.until("id stored", () -> sent.getUid().equals(him.history("g-1", 2).get(0).getUid()));
        // The frame's content points relMessageId at the sent uid, and the message's read count in
        // history then rises to 1.
        peer.send("{\"groupId\":\"g-1\",\"chatType\":\"2\",\"messageType\":\"99\",\"content\":{\"relMessageId\":\"" + sent.getUid() + "\"}}");
        HimStart.until("read count", () -> him.history("g-1", 2).get(0).getReadNum() == 1);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GroupMsgReadListActivity.startActivity(chat, "g-1", him.history("g-1", 2).get(0));
        Activity readers = open(chat);
        View root = readers.getWindow().getDecorView();
        // Readers are read from the whole decor view. The assertion message prints every shown
        // text, so a failure shows what was listed.
        HimStart.until("readers listed", () -> ImStart.texts(root).contains("Zhou Min"));
        assertTrue(ImStart.texts(root).toString(), ImStart.texts(root).stream().noneMatch(t -> t.equals("Lin Wei")));
    }

    @Test
    public void mergedForwardOpensItsMessages() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        // Update events are collected from before the peer sends, so the forward's event cannot be
        // missed.
        List<IMMessageUpdateEvent> updates = him.updates();
        // A private frame from the peer to USER_ID with contentType 95, holding a title and a
        // two-entry msgList.
        peer.send("{\"localId\":5,\"to\":\"" + HimStart.USER_ID + "\",\"from\":\"" + HimStart.PEER_ID + "\",\"chatType\":\"1\",\"messageType\":\"1\",\"contentType\":\"95\","
                + "\"content\":{\"title\":\"Chat history of Design team\",\"msgList\":["
                + "{\"messageType\":\"TxtMsg\",\"senderName\":\"Chen Hao\",\"senderId\":\"u2001\",\"uid\":\"h-1\",\"time\":1765440800000,\"content\":\"icons are in\"},"
                + "{\"messageType\":\"TxtMsg\",\"senderName\":\"Li Na\",\"senderId\":\"u2002\",\"uid\":\"h-2\",\"time\":1765440900000,\"content\":\"they look great\"}]}}");
        HimStart.until("forward received", () -> updates.stream().anyMatch(e -> e.getMessageType() instanceof HMultiMessage));
        // The first HMultiMessage event is taken; its message is what the forward's bubble would
        // pass to MultiMsgActivity.
        HMultiMessage forward = (HMultiMessage) updates.stream().filter(e -> e.getMessageType() instanceof HMultiMessage).findFirst().get().getMessageType();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MultiMsgActivity.startActivity(chat, forward);
        Activity list = open(chat);
        ListView messages = list.findViewById(R.id.him_list);
        // Two adapter items, one for each msgList entry.
        assertEquals(2, messages.getAdapter().getCount());
        // A ListView creates its rows only on layout, so it is measured and laid out before its
        // texts are read.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 1920);
        List<String> shown = ImStart.texts(messages);
        assertTrue(shown.toString(), shown.contains("icons are in") && shown.contains("they look great"));
    }

    @Test
    public void forwardToRecentChatsTakesAtMostNine() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        // ten recent chats
        String[] targets = {"u1002", "u2001", "u2002", "u2003", "u2005", "u2006", "u2007", "u3001", "u3002", "u3003"};
        for (String target : targets) {
            // Each send gets a fresh Sent callback with its own one-slot array.
            com.zennomex.im.HandIM.sendTextMessage(target, 1, "hello", null, new HimStart.Sent(new MessageType[1]));
        }
        HimStart.until("ten chats", () -> him.conversations().size() == 10);
        MessageType hello = him.history("u1002", 1).get(0);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MsgResendActivity.startActivity(chat, hello);
        Activity forward = open(chat);
        RecyclerView list = forward.findViewById(R.id.rcv_list);
        HimStart.until("recent chats listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // In single-choice mode the header's right text reads "Multiple", and the click that
        // follows switches the list to multi-select.
        assertEquals("Multiple", ((HeaderBar) forward.findViewById(R.id.header_bar)).getTvRightText().getText().toString());
        ((HeaderBar) forward.findViewById(R.id.header_bar)).getTvRightText().performClick();
        List<CheckBox> boxes = new java.util.ArrayList<>();
        // The empty text never matches a row; the call is made only so that the list is laid out
        // and its checkboxes exist.
        ImStart.row(list, "");
        boxes(list, boxes);
        assertEquals(10, boxes.size());
        // Checking all ten and confirming exceeds nine, which brings up the limit dialog instead
        // of the send dialog.
        for (CheckBox box : boxes) {
            box.performClick();
        }
        ((HeaderBar) forward.findViewById(R.id.header_bar)).getTvRightText().performClick();
        ImStart.idle();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(ImStart.texts(limit.getWindow().getDecorView()).contains("At most 9 can be selected"));
        limit.dismiss();

        // two chats, sent through the dialog's Send
        for (CheckBox box : boxes.subList(2, 10)) {
            box.performClick();
        }
        ((HeaderBar) forward.findViewById(R.id.header_bar)).getTvRightText().performClick();
        ImStart.idle();
        Dialog send = ShadowDialog.getLatestDialog();
        // A new dialog must appear, not the limit dialog again.
        assertTrue(send != limit);
        assertTrue(ImStart.texts(send.getWindow().getDecorView()).contains("hello"));
        ImStart.tap(send.getWindow().getDecorView(), "Send");
        // Each forwarded target now holds two messages, its hello and the forward, and exactly two
        // targets must reach that.
        HimStart.until("forwarded to two", () -> java.util.Arrays.stream(targets).filter(t -> him.history(t, 1).size() == 2).count() == 2);
    }

    /**
     * Collects CheckBoxes depth first. Unlike find, it does not stop at hidden parents; it checks
     * only each box's own visibility.
     */
    private static void boxes(View view, List<CheckBox> out) {
        if (view instanceof CheckBox && view.getVisibility() == View.VISIBLE) {
            out.add((CheckBox) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
