/*
 * Drives the messages module through Robolectric, starting from the message tab and following taps
 * into the channel lists, a channel's detail and its message search. Each test reads visible rows
 * through MessagesStart helpers and checks two things: what is on screen, and the backing state in
 * the gateway's messages data or the local greenDAO message-group table. Loaded content is checked
 * through HomeStart.until conditions rather than single reads. The tests rely on seeded channels
 * such as Company News, HR Notices and Sports Club, and on the user HomeStart.USER_ID.
 */
package com.zennomex.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.widget.SearchBar;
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
 * The subscribed and all channels lists, subscribing by a long press. A channel's detail
 * with subscribe, pin and do-not-disturb. Searching a channel's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Rows of the subscribed list as rendered text. Each channel name follows a single-letter
     * section header, so four subscribed channels give eight rows, compared in this order.
     */
    private static final String SUBSCRIBED = "[C, Company News, H, HR Notices, I, IT Service Desk, L, Labs Bulletin]";

    @Test
    public void subscribedAndAllChannelsAndSubscribeByLongPress() {
        MessageFragment tab = MessagesStart.messageTab();
        MessagesStart.click(tab.getView().findViewById(R.id.iv_channel));
        ChannelListActivity subscribed = MessagesStart.started(ChannelListActivity.class);
        RecyclerView list = subscribed.findViewById(R.id.rcv_channel_list);
        // The whole list is compared as a string, so an extra or missing subscribed channel, or a
        // different order, fails here.
        assertTrue(HomeStart.until(() -> MessagesStart.rows(list).toString().equals(SUBSCRIBED)));

        // The right-hand text in the title bar of the subscribed list opens a second
        // ChannelListActivity that lists all channels.
        MessagesStart.click(subscribed.findViewById(com.zennomex.baselibrary.R.id.tv_right));
        ChannelListActivity all = MessagesStart.started(ChannelListActivity.class);
        RecyclerView allList = all.findViewById(R.id.rcv_channel_list);
        assertTrue(HomeStart.until(() -> MessagesStart.rows(allList).contains("Sports Club")));
        // In the all-channels list, a subscribed channel's row reads as its name plus " |
        // Subscribed". Sports Club starts without that suffix.
        assertTrue(MessagesStart.rows(allList).contains("HR Notices | Subscribed"));

        // A long press opens a chooser, and picking Subscribe subscribes Sports Club without
        // opening its detail.
        MessagesStart.row(allList, "Sports Club").performLongClick();
        MessagesStart.choose("Subscribe");
        assertTrue(HomeStart.until(() -> MessagesStart.rows(allList).contains("Sports Club | Subscribed")));
        // The first activity's list, still held from the start of the test, must also gain the new
        // channel.
        assertTrue(HomeStart.until(() -> MessagesStart.rows(list).contains("Sports Club")));
    }

    @Test
    public void channelDetailSubscribePinAndDoNotDisturb() {
        MessageFragment tab = MessagesStart.messageTab();
        MessagesStart.click(tab.getView().findViewById(R.id.iv_channel));
        ChannelListActivity subscribed = MessagesStart.started(ChannelListActivity.class);
        MessagesStart.click(subscribed.findViewById(com.zennomex.baselibrary.R.id.tv_right));
        ChannelListActivity all = MessagesStart.started(ChannelListActivity.class);
        RecyclerView allList = all.findViewById(R.id.rcv_channel_list);
        assertTrue(HomeStart.until(() -> MessagesStart.rows(allList).contains("Sports Club")));

        MessagesStart.row(allList, "Sports Club").performClick();
        ChannelDetailActivity detail = MessagesStart.started(ChannelDetailActivity.class);
        TextView subscribe = detail.findViewById(R.id.tv_subscribe);
        // Sports Club is not subscribed at first, so the detail's button reads Subscribe. Tapping
        // it flips the label to Unsubscribe.
        assertTrue(HomeStart.until(() -> "Subscribe".equals(subscribe.getText().toString())));
        assertEquals("Matches and training", ((TextView) detail.findViewById(R.id.tv_description)).getText().toString());
        MessagesStart.click(detail.findViewById(R.id.rlt_subscribe));
        assertTrue(HomeStart.until(() -> "Unsubscribe".equals(subscribe.getText().toString())));
        // The subscription also reaches the gateway. Its messages data keeps an array of
        // subscribed group ids for each user id, and here that array gains g-sports.
        assertTrue(MessagesStart.gateway.data("messages").getAsJsonObject("subscriptions").getAsJsonArray(HomeStart.USER_ID).toString().contains("g-sports"));

        MessagesStart.click(detail.findViewById(R.id.switch_no_disturb));
        // The do-not-disturb switch is stored the same way, under dnd and keyed by user id.
        assertTrue(HomeStart.until(() -> MessagesStart.gateway.data("messages").getAsJsonObject("dnd").getAsJsonArray(HomeStart.USER_ID).toString().contains("g-sports")));

        // pinning a channel of the tab
        RecyclerView groups = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        MessagesStart.row(groups, "Company News").performClick();
        MsgListActivity msgList = MessagesStart.started(MsgListActivity.class);
        // The message list's right-hand title icon opens the detail of the channel being read.
        MessagesStart.click(msgList.findViewById(com.zennomex.baselibrary.R.id.iv_right));
        ChannelDetailActivity newsDetail = MessagesStart.started(ChannelDetailActivity.class);
        MessagesStart.click(newsDetail.findViewById(R.id.switch_to_top));
        TMessageGroupDao dao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        // Pinning is checked in the local greenDAO table rather than on screen. unique() gives
        // null when no row has g-news, which would make the next line throw a
        // NullPointerException, and it throws when several rows match.
        TMessageGroup news = dao.queryBuilder().where(TMessageGroupDao.Properties.GroupId.eq("g-news")).unique();
        // A status of 1 is what this test expects for a pinned group.
        assertEquals(1, news.getStatus());
    }

    /** The channel's messages, narrowed by a keyword; an empty keyword lists them all again. */
    @Test
    public void searchInAChannel() {
        MessageFragment tab = MessagesStart.messageTab();
        RecyclerView groups = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        MessagesStart.row(groups, "Company News").performClick();
        MsgListActivity msgList = MessagesStart.started(MsgListActivity.class);
        MessagesStart.click(msgList.findViewById(com.zennomex.baselibrary.R.id.iv_right));
        ChannelDetailActivity detail = MessagesStart.started(ChannelDetailActivity.class);
        MessagesStart.click(detail.findViewById(R.id.rlt_search));
        ChannelMsgSearchActivity search = MessagesStart.started(ChannelMsgSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rcv_channel_list);
        // Company News shows seven rows in the search list before any keyword is typed.
        MessagesStart.awaitRows(list, 7);

        SearchBar searchBar = search.findViewById(R.id.search_bar);
        searchBar.setSearchText("party");
        // Only one message matches party. The second row is the list's closing footer, not a
        // message.
        MessagesStart.awaitRows(list, 2);
        List<String> rows = MessagesStart.rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("Year-end party on 20 December"));
        assertEquals("No more messages", rows.get(1));

        searchBar.setSearchText("");
        MessagesStart.awaitRows(list, 7);

        // the channel is gone on the server: the search says so
        HomeStart.gateway().data("messages").getAsJsonArray("groups").remove(0);
        // With the first entry of the server's groups array removed, a new keyword must end in a
        // toast that begins with No group. String.valueOf keeps the check from throwing while no
        // toast text exists yet.
        searchBar.setSearchText("year");
        assertTrue(HomeStart.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No group")));
    }
}
