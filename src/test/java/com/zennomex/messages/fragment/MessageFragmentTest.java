/*
 * Checks the Messages tab against the gateway's groups: the list rows, the unread totals on the
 * tab and on the home navigation badge, and the long-press actions on a row. Each test opens the
 * tab through MessagesStart.messageTab and reads its RecyclerView as strings that begin with "N |
 * " when a row has N unread. Dialog entries are picked by label with MessagesStart.choose. Whether
 * a change reached the server is checked by posting a sticky MessageUpdateEvent, which makes the
 * tab fetch its groups again, and then reading the rows.
 */
package com.zennomex.messages.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;
import com.zennomex.messages.MsgProvider;
import com.zennomex.messages.R;
import com.zennomex.messages.activity.CollectionListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Messages tab, opened from the app's start, lists the user's channels with unread
 * messages and one row for the other organizations, hands the unread total to the home badge, and
 * pins, removes, clears unread and opens the top-right menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void channelGroupsOtherTenantsAndBadgeFromTheServer() {
        MessageFragment tab = MessagesStart.messageTab();
        // The module's provider is what ARouter returns for IMessageProvider, so code outside this
        // module reaches the messages code through it.
        assertTrue(ARouter.getInstance().navigation(IMessageProvider.class) instanceof MsgProvider);

        List<String> rows = MessagesStart.rows(MessagesStart.list(tab.getView(), R.id.rcv_msg_list));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("3 | ") && rows.get(0).contains("Company News | Security training"));
        // The other organizations' row carries their combined count, which is 1 here.
        assertTrue(rows.get(1), rows.get(1).startsWith("1 | ") && rows.get(1).contains("Other organizations"));

        // 3 + 1 = 4, because the header total adds up every row's count.
        assertEquals("4 unread messages", ((TextView) tab.getView().findViewById(R.id.tv_unread_message_num)).getText().toString());
        TabLayout tabs = tab.getActivity().findViewById(com.zennomex.mainlibrary.R.id.tb_navigation);
        // The badge sits somewhere inside the first navigation tab's custom view, so it is found
        // by searching that view.
        BadgeView badge = badge(tabs.getTabAt(0).getCustomView());
        assertEquals("4", badge.getText().toString());
    }

    /** A pinned row goes to the top and stays there when the groups are fetched again. */
    @Test
    public void pinningReordersAndSurvivesARefresh() {
        MessageFragment tab = MessagesStart.messageTab();
        RecyclerView list = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        MessagesStart.row(list, "Other organizations").performLongClick();
        MessagesStart.choose("Pin to top");
        // Pinning moves the row above the channel that has more unread.
        assertTrue(MessagesStart.rows(list).get(0).contains("Other organizations"));

        MessagesStart.row(list, "Company News").performLongClick();
        MessagesStart.choose("Pin to top");
        // With two pinned rows, the one pinned last is on top.
        assertTrue(MessagesStart.rows(list).get(0).contains("Company News"));

        RxBus.get().postSticky(new MessageUpdateEvent(1));
        // The condition never holds; the call only waits for the refetch to land.
        HomeStart.until(() -> false);
        List<String> rows = MessagesStart.rows(list);
        // Both pins and their order survive the refetch.
        assertTrue(rows.toString(), rows.get(0).contains("Company News") && rows.get(1).contains("Other organizations"));
        MessagesStart.row(list, "Company News").performLongClick();
        MessagesStart.choose("Unpin");
        // Unpinning drops the channel below the row that is still pinned.
        assertTrue(MessagesStart.rows(list).get(0).contains("Other organizations"));
    }

    @Test
    public void removeTakesTheGroupOffTheTab() {
        MessageFragment tab = MessagesStart.messageTab();
        RecyclerView list = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        MessagesStart.row(list, "Company News").performLongClick();
        // Remove asks for no confirmation, and the row is gone without waiting.
        MessagesStart.choose("Remove");
        List<String> rows = MessagesStart.rows(list);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0).contains("Other organizations"));
    }

    /** Clearing unread asks the server to read everything; the counts and the badge go. */
    @Test
    public void cleanUnreadReadsEveryGroup() {
        MessageFragment tab = MessagesStart.messageTab();
        MessagesStart.click(tab.getView().findViewById(R.id.tv_clean_unread));
        // The clear asks for confirmation first, and OK runs it.
        MessagesStart.choose("OK");
        RecyclerView list = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        assertTrue(HomeStart.until(() -> !MessagesStart.rows(list).get(0).startsWith("3 | ")));
        for (String row : MessagesStart.rows(list)) {
            // No row may begin with a count followed by " | ", whatever the number.
            assertFalse(row, row.matches("^\\d+ \\| .*"));
        }
        // The clear-unread bar hides once nothing is unread.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.rlt_clean_unread).getVisibility());

        RxBus.get().postSticky(new MessageUpdateEvent(1));
        HomeStart.until(() -> false);
        // After a refetch the count of three does not return, so the server marked the groups read
        // as well.
        assertFalse(MessagesStart.rows(list).get(0).startsWith("3 | "));
    }

    @Test
    public void topRightMenuOpensMyCollection() {
        MessageFragment tab = MessagesStart.messageTab(MessagesStart.MESSAGES_ONLY);
        MessagesStart.click(tab.getView().findViewById(R.id.iv_more));
        // The menu lists exactly these two entries, in this order.
        assertEquals("[Scan, My collection]", MessagesStart.dialogTexts().toString());
        MessagesStart.choose("My collection");
        CollectionListActivity collection = MessagesStart.started(CollectionListActivity.class);
        assertTrue(collection.findViewById(R.id.tab_menu).isShown());
    }

    /**
     * Depth-first search of a view tree: returns the view itself if it is a BadgeView, otherwise
     * the first BadgeView found among its children in order, or null if there is none.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView badge = badge(((ViewGroup) view).getChildAt(i));
                if (badge != null) {
                    return badge;
                }
            }
        }
        return null;
    }
}
