/*
 * Drives one channel's message list through the app's real screens under Robolectric, against the
 * gateway that answers the app's requests and whose data the tests read and extend. Each test
 * starts from the Messages tab given by MessagesStart.messageTab and opens a channel, either by
 * tapping its row or through MsgListActivity.startActivity. It takes the started activity and then
 * waits on the list, since rows arrive after an asynchronous fetch. Refreshes are triggered by
 * posting a MessageUpdateEvent on RxBus, the same way a push would. Rows are read as strings whose
 * parts are joined by " | ", with a leading unread count when the row has one.
 */
package com.zennomex.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.MessageFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A channel's message list, opened from the Messages tab: its latest messages in order, the
 * group read when opened, the jump to the first unread; in a channel that takes user messages, its menu, sending a text,
 * collecting and deleting it. A text message opens in full.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

    @Test
    public void channelMessagesInOrderAndTheUnreadCountClears() {
        // The tab must exist first, because its group list is where the unread count is checked
        // after the channel is opened.
        MessageFragment tab = MessagesStart.messageTab();
        RecyclerView groups = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        MessagesStart.row(groups, "Company News").performClick();
        // started returns the activity launched by the tap, so the row's click alone is what opens
        // the channel.
        MsgListActivity msgList = MessagesStart.started(MsgListActivity.class);

        RecyclerView list = msgList.findViewById(R.id.rcv_msg);
        // Waits for five rows, the channel's whole history here; reading before the fetch lands
        // would see an empty list.
        MessagesStart.awaitRows(list, 5);
        List<String> rows = MessagesStart.rows(list);
        // Row 0 is the oldest message shown and row 4 the newest, so the list runs oldest first;
        // row 2 holds two article titles joined by " | ".
        assertTrue(rows.get(0), rows.get(0).endsWith("Company news is posted in this channel."));
        assertTrue(rows.get(2), rows.get(2).contains("Quarterly results") && rows.get(2).contains("New office opens in Suzhou"));
        assertTrue(rows.get(4), rows.get(4).endsWith("All staff complete the security training by Friday."));
        // The title bar comes from the base library's layout and shows the name of the channel
        // that was tapped.
        assertEquals("Company News", ((TextView) msgList.findViewById(com.zennomex.baselibrary.R.id.tv_title)).getText().toString());

        // read on the server and in the tab
        assertTrue(HomeStart.until(() -> !MessagesStart.rows(groups).get(0).startsWith("3 | ")));
        // Before opening, the group row started with "3 | ", meaning three unread; opening clears
        // the prefix, and the row must still be this channel rather than another row moved up.
        assertTrue(MessagesStart.rows(groups).get(0).contains("Company News"));
        // A sticky refresh makes the tab fetch the groups again; if the read had been marked only
        // locally, the server's count of three would come back.
        RxBus.get().postSticky(new MessageUpdateEvent(1));
        // The condition never holds, so this call only gives the refresh time to land; its result
        // is not checked.
        HomeStart.until(() -> false);
        assertFalse(MessagesStart.rows(groups).get(0).startsWith("3 | "));

        // the text in full
        MessagesStart.row(list, "All staff complete the security training by Friday.").performClick();
        // Tapping a text row opens TextMsgContentActivity with that message's title and full
        // content.
        TextMsgContentActivity content = MessagesStart.started(TextMsgContentActivity.class);
        assertEquals("Security training", ((TextView) content.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("All staff complete the security training by Friday.", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void menuSendCollectAndDeleteInAChannelThatTakesUserMessages() {
        MessageFragment tab = MessagesStart.messageTab();
        MsgGroupInfo itDesk = new MsgGroupInfo();
        itDesk.setGroupId("g-it");
        itDesk.setGroupName("IT Service Desk");
        // Starts the list directly with a group built here, setting only its id and name; the id
        // selects the channel whose two messages and menu the gateway holds.
        MsgListActivity.startActivity(tab.getActivity(), itDesk, "org-1");
        MsgListActivity msgList = MessagesStart.started(MsgListActivity.class);
        RecyclerView list = msgList.findViewById(R.id.rcv_msg);
        MessagesStart.awaitRows(list, 2);

        // the channel's menu; a tapped menu posts its reply, which arrives with the next push
        assertEquals(View.VISIBLE, msgList.findViewById(R.id.ll_bottom_menu).getVisibility());
        // texts returns the menu container's labels in order, so this also checks their order.
        assertEquals("[Reset password, Help]", MessagesStart.texts(msgList.findViewById(R.id.ll_menu_container)).toString());
        MessagesStart.find(msgList.findViewById(R.id.ll_menu_container), "Reset password").performClick();
        // the gateway serves one request at a time: the refresh below comes after the menu's reply
        assertTrue(HomeStart.until(() -> MessagesStart.gateway.requests().stream().anyMatch(r -> r.startsWith("POST hipsmsg/v1/appGroupMenu/sendGroupMenuMsg"))));
        // The push makes the list fetch again, and the reply that the menu tap asked for becomes
        // the third row, taking the count from two to three.
        RxBus.get().post(new MessageUpdateEvent(1));
        MessagesStart.awaitRows(list, 3);
        assertTrue(MessagesStart.rows(list).get(2).contains("open the self-service portal"));

        // send a text
        MessagesStart.click(msgList.findViewById(R.id.iv_keyboard));
        assertEquals(View.VISIBLE, msgList.findViewById(R.id.ll_bottom_input).getVisibility());
        ((EditText) msgList.findViewById(R.id.edt_input)).setText("The printer on floor 3 is down");
        MessagesStart.click(msgList.findViewById(R.id.tv_send));
        // The sent text is listed as the fourth row, and the input field is emptied.
        MessagesStart.awaitRows(list, 4);
        assertTrue(MessagesStart.rows(list).get(3).endsWith("The printer on floor 3 is down"));
        assertEquals("", ((EditText) msgList.findViewById(R.id.edt_input)).getText().toString());

        // collect it
        MessagesStart.row(list, "The printer on floor 3 is down").performLongClick();
        // A long-press opens the row's action dialog, and choose taps its entry by label.
        MessagesStart.choose("Collect");
        // The toast shows only that the app received the answer; the loop below checks that the
        // gateway actually stored the collection.
        assertTrue(HomeStart.until(() -> "Collected".equals(ShadowToast.getTextOfLatestToast())));
        boolean found = false;
        // Collections are kept per user id, and any entry whose title equals the sent text counts,
        // so other collected items do not matter.
        for (JsonElement e : MessagesStart.gateway.data("messages").getAsJsonObject("collections").getAsJsonArray(HomeStart.USER_ID)) {
            found |= "The printer on floor 3 is down".equals(e.getAsJsonObject().get("title").getAsString());
        }
        assertTrue(found);

        // delete it
        MessagesStart.row(list, "The printer on floor 3 is down").performLongClick();
        // Deleting takes the list back to three rows, the count it had before the text was sent.
        MessagesStart.choose("Delete");
        MessagesStart.awaitRows(list, 3);
    }

    /**
     * More unread than a page: the latest page shows with a jump to the first unread; the jump
     * lists from the last read message with "new messages below" after it.
     */
    @Test
    public void moreUnreadThanAPageJumpsToTheFirstUnread() {
        MessageFragment tab = MessagesStart.messageTab();
        // The rows are added to the gateway's message store after the tab has opened, so the tab
        // sees them only after the refresh below.
        JsonArray all = MessagesStart.gateway.data("messages").getAsJsonArray("messages");
        // Thirty new messages for the news channel join its three unread ones, giving 33 unread,
        // which is more than the 20 rows the list loads first.
        for (int i = 1; i <= 30; i++) {
            JsonObject m = new JsonObject();
            // Zero padding keeps the ids and the times at two digits, so they compare as strings
            // in the same order as their numbers.
            m.addProperty("messageId", "m-5" + (i < 10 ? "0" : "") + i);
            m.addProperty("groupId", "g-news");
            m.addProperty("messageTypeCode", "TEXT");
            m.addProperty("messageSendType", "CM");
            m.addProperty("title", "Notice " + i);
            m.addProperty("summary", "Notice " + i);
            m.addProperty("content", "Notice " + i);
            m.addProperty("creationDate", "2026-12-12 10:" + (i < 10 ? "0" : "") + i + ":00");
            all.add(m);
        }
        RxBus.get().postSticky(new MessageUpdateEvent(1));
        RecyclerView groups = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        // 3 + 30 = 33 is the count the group row must show before the channel is opened.
        assertTrue(HomeStart.until(() -> MessagesStart.rows(groups).get(0).startsWith("33 | ")));

        MessagesStart.row(groups, "Company News").performClick();
        MsgListActivity msgList = MessagesStart.started(MsgListActivity.class);
        RecyclerView list = msgList.findViewById(R.id.rcv_msg);
        // Only the latest page of 20 loads at first.
        assertTrue(HomeStart.until(() -> list.getAdapter().getItemCount() == 20));
        TextView toFirstUnread = msgList.findViewById(R.id.tv_num_new_msg);
        assertTrue(toFirstUnread.isShown());
        // The jump label counts every unread message, not just those on the loaded page.
        assertEquals("33 unread messages", toFirstUnread.getText().toString());

        // Taking the jump loads from the last read message: 1 read message, the divider and 33
        // unread messages make the 35 items.
        MessagesStart.click(msgList.findViewById(R.id.ll_to_top_msg));
        assertTrue(HomeStart.until(() -> list.getAdapter().getItemCount() == 35));
        List<String> rows = MessagesStart.rows(list);
        assertTrue(rows.get(0), rows.get(0).endsWith("The year-end party takes place on 20 December in the main hall."));
        assertEquals("New messages below", rows.get(1));
        // The first unread message is the same row that sat at index 2 in the first test, so the
        // divider sits just before the old unread run.
        assertTrue(rows.get(2), rows.get(2).endsWith("Quarterly results | Revenue grew 12 percent over the quarter. | New office opens in Suzhou"));
    }
}
