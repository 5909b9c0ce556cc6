/*
 * Drives five Messages-tab flows, each from a fresh home built by MessagesStart.messageTab:
 * drilling from other organizations to a group's messages, searching all, removing a collection
 * item, confirming a scanned web-login code, and the message provider. Screens are reached by
 * tapping rows and then building the activity the app asked for with MessagesStart.started.
 * Results are checked on shown row texts or on the gateway's "messages" data as the app changed
 * it.
 */
package com.zennomex.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.activity.CollectionListActivity;
import com.zennomex.messages.activity.MsgListActivity;
import com.zennomex.messages.activity.MsgSearchActivity;
import com.zennomex.messages.activity.OtherTenantMsgActivity;
import com.zennomex.messages.activity.ScanToLoginActivity;
import com.zennomex.messages.activity.TenantMsgGroupActivity;
import com.zennomex.messages.activity.TextMsgContentActivity;
import com.zennomex.messages.fragment.AllSearchFragment;
import com.zennomex.messages.fragment.CollectionFragment;
import com.zennomex.messages.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the Messages tab: other organizations' groups, search all, my collection by its
 * route /msg/collection, a scanned web-login code; the message provider.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreensTest {

    @Test
    public void otherOrganizationsGroups() {
        MessageFragment tab = MessagesStart.messageTab();
        RecyclerView groups = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        // row matches one whole text of a row and throws, listing the rows shown, if none matches.
        MessagesStart.row(groups, "Other organizations").performClick();
        OtherTenantMsgActivity tenants = MessagesStart.started(OtherTenantMsgActivity.class);
        RecyclerView tenantList = tenants.findViewById(R.id.rcv_tenants_msg);
        View labs = MessagesStart.row(tenantList, "Zennomex Labs");
        // A tenant row shows the name of its group among its texts; the texts are the failure
        // message.
        assertTrue(MessagesStart.texts(labs).toString(), MessagesStart.texts(labs).contains("Labs Bulletin"));

        labs.performClick();
        TenantMsgGroupActivity tenant = MessagesStart.started(TenantMsgGroupActivity.class);
        RecyclerView tenantGroups = tenant.findViewById(R.id.rcv_msg_groups);
        MessagesStart.row(tenantGroups, "Labs Bulletin").performClick();
        MsgListActivity msgList = MessagesStart.started(MsgListActivity.class);
        RecyclerView messages = msgList.findViewById(R.id.rcv_msg);
        // Waits for exactly two rows; the second must end with the latest message text, since a
        // row's texts are joined by " | ".
        MessagesStart.awaitRows(messages, 2);
        assertTrue(MessagesStart.rows(messages).get(1).endsWith("The prototype review moves to Thursday."));
    }

    @Test
    public void searchAllFindsChatsAndChannels() {
        MessageFragment tab = MessagesStart.messageTab();
        MessagesStart.click(tab.getView().findViewById(R.id.rlt_search));
        MsgSearchActivity search = MessagesStart.started(MsgSearchActivity.class);
        // The search screen's AllSearchFragment is found by polling until it exists with a created
        // view.
        RecyclerView all = page(search, AllSearchFragment.class).getView().findViewById(R.id.rcv_list);

        ((EditText) search.findViewById(R.id.edt_search)).setText("release");
        // Setting the text starts the search with no submit step; results come back
        // asynchronously, so this first check polls.
        assertTrue(HomeStart.until(() -> MessagesStart.rows(all).contains("Chat history")));
        // A result row reads as name, then the count of related messages, joined by " | ".
        assertTrue(MessagesStart.rows(all).toString(), MessagesStart.rows(all).contains("Engineering Team | 2 related messages"));
        assertTrue(MessagesStart.rows(all).contains("Zhang Lei | 1 related messages"));

        ((EditText) search.findViewById(R.id.edt_search)).setText("news");
        // The new keyword replaces the results shown in the same list, so this waits for the new
        // row.
        assertTrue(HomeStart.until(() -> MessagesStart.rows(all).contains("Company News")));
        MessagesStart.row(all, "Company News").performClick();
        MsgListActivity msgList = MessagesStart.started(MsgListActivity.class);
        // Opening the channel from the results shows its message list, which must reach exactly
        // five rows.
        MessagesStart.awaitRows(msgList.findViewById(R.id.rcv_msg), 5);
    }

    @Test
    public void myCollectionListsAndUnCollects() {
        MessageFragment tab = MessagesStart.messageTab();
        // the Me tab's "my collection" row opens this route
        ARouter.getInstance().build("/msg/collection").navigation(tab.getActivity());
        CollectionListActivity collection = MessagesStart.started(CollectionListActivity.class);
        RecyclerView list = page(collection, CollectionFragment.class).getView().findViewById(R.id.rcv_collection_list);
        MessagesStart.awaitRows(list, 1);
        // The collected item's row begins with the message title followed by its channel name.
        assertTrue(MessagesStart.rows(list).get(0), MessagesStart.rows(list).get(0).startsWith("Payroll date | HR Notices"));

        // The long press opens a dialog, and choose taps its option by its exact title.
        MessagesStart.row(list, "Payroll date").performLongClick();
        MessagesStart.choose("Remove from collection");
        assertTrue(HomeStart.until(() -> MessagesStart.rows(list).isEmpty()));
        // The removal reaches the server: the user's array under "collections" in the gateway data
        // is empty.
        assertEquals(0, MessagesStart.gateway.data("messages").getAsJsonObject("collections").getAsJsonArray(HomeStart.USER_ID).size());
    }

    /** The scanner hands back a web-login code: the login screen confirms it on the server. */
    @Test
    public void scannedWebLoginCodeIsConfirmed() {
        MessageFragment tab = MessagesStart.messageTab();
        // Hands the tab the result a scanner would return, with the scanned address under the
        // "result" extra, so no camera is needed in this flow.
        tab.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("result", "https://login.zennomex.example/web?qrCodeId=qr-web-1"));
        ScanToLoginActivity login = MessagesStart.started(ScanToLoginActivity.class);
        // Opening the login screen reports the code as scanned; the gateway then holds "waiting"
        // for it.
        assertTrue(HomeStart.until(() -> "waiting".equals(scanState())));

        MessagesStart.click(login.findViewById(R.id.btn_msg_scan_login));
        // Confirming finishes the screen, and by then the gateway has marked the code "logged-in".
        assertTrue(HomeStart.until(login::isFinishing));
        assertEquals("logged-in", scanState());
    }

    /** Other modules reach messages through the provider: its tab page and a message in full. */
    @Test
    public void messageProviderForOtherModules() {
        MessageFragment tab = MessagesStart.messageTab();
        IMessageProvider provider = ARouter.getInstance().navigation(IMessageProvider.class);
        // Calling messageTab first sets up the app, so the provider can be looked up through
        // ARouter.
        assertTrue(provider.getMSGFragment() instanceof MessageFragment);

        Message message = new Message();
        message.setMessageTypeCode(Message.MessageType.TEXT);
        message.setTitle("Payroll date");
        message.setContent("Salaries are paid on the 25th of each month.");
        // A TEXT message opens TextMsgContentActivity with the message content as its body.
        provider.goChannelMessageDetail(tab.getActivity(), message, "org-1");
        TextMsgContentActivity content = MessagesStart.started(TextMsgContentActivity.class);
        assertEquals("Salaries are paid on the 25th of each month.", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
    }

    private static String scanState() {
        // get returns null for a code the gateway has not recorded, and getAsString would then
        // throw.
        return MessagesStart.gateway.data("messages").getAsJsonObject("scanCodes").get("qr-web-1").getAsString();
    }

    /**
     * Polls the activity's fragments until one of the given type has a created view. The page[0]
     * == null guard keeps the first match. If none appears, type.cast(null) returns null.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        Fragment[] page = new Fragment[1];
        HomeStart.until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null && page[0] == null) {
                    page[0] = fragment;
                }
            }
            return page[0] != null;
        });
        return type.cast(page[0]);
    }
}
