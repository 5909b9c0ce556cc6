/*
 * Tests message search from two entry points. The im module's search is reached from a group's
 * chat info and finds hits and files on the gateway set up by ImStart.gateway. The messages
 * module's all-search tab runs on MessagesStart's own gateway, whose imHistories the test fills
 * before searching. That path then moves back into the im module: the chat's hits open in
 * ConversationHistoryActivity and a hit opens MsgRecordActivity, both picked up with
 * MessagesStart.started.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zennomex.im.activity.ConversationHistoryActivity;
import com.zennomex.im.activity.MsgRecordActivity;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;
import com.zennomex.messages.fragment.AllSearchFragment;
import com.zennomex.messages.fragment.MessageFragment;

import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.activity.MsgFileSearchActivity;
import com.zennomex.im.activity.MsgSearchActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat's search, opened from its chat info, finds the messages holding a word on
 * the gateway's history; its file entry lists the chat's files.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Callers must call ImStart.gateway first; lyt_search on the chat info screen opens the im
     * module's MsgSearchActivity.
     */
    private static Activity openSearch() {
        Activity info = ImStart.openGroupInfo("Design team");
        info.findViewById(R.id.lyt_search).performClick();
        Activity search = ImStart.open(ImStart.next());
        assertTrue(search instanceof MsgSearchActivity);
        return search;
    }

    @Test
    public void keywordFindsTheMessagesHoldingIt() {
        ImStart.gateway();
        Activity search = openSearch();
        ((SearchBar) search.findViewById(R.id.search_bar)).setSearchText("icons");
        RecyclerView list = search.findViewById(R.id.rcv_list);

        assertTrue(ImStart.until(() -> ImStart.row(list, "Morning all, the new icons are in the shared folder") != null));
        assertTrue(ImStart.row(list, "The icons look great") != null);
        // Two rows in total, so no other message in the history holds the word.
        assertTrue(list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void fileEntryListsTheChatsFiles() {
        ImStart.gateway();
        Activity search = openSearch();
        // lyt_file opens the file search of the chat.
        search.findViewById(R.id.lyt_file).performClick();
        Activity files = ImStart.open(ImStart.next());
        assertTrue(files instanceof MsgFileSearchActivity);
        RecyclerView list = files.findViewById(R.id.rcv_list);

        assertTrue(ImStart.until(() -> ImStart.row(list, "review-notes.pdf") != null));
    }

    /**
     * The Messages tab's search finds a chat's hits; its row opens the chat's hits for
     * the word, and a hit opens the chat's history around it.
     */
    @Test
    public void searchAllOpensTheChatsHitsAndTheHistoryAroundOne() {
        // The Messages tab runs with MessagesStart's gateway, not the one from ImStart.gateway.
        MessageFragment tab = MessagesStart.messageTab();
        JsonArray found = MessagesStart.gateway.data("messages").getAsJsonArray("imHistories");
        // Two group hits are added for g-1, from two different senders; the second has the later
        // timestamp, so it is the newer message.
        found.add(JsonParser.parseString("{\"type\":\"GROUP\",\"toId\":\"g-1\",\"fromId\":\"u2001\",\"name\":\"Design team\","
                + "\"text\":\"Morning all, the new icons are in the shared folder\",\"imTimeStamp\":1765440800000}"));
        found.add(JsonParser.parseString("{\"type\":\"GROUP\",\"toId\":\"g-1\",\"fromId\":\"u2002\",\"name\":\"Design team\","
                + "\"text\":\"The icons look great\",\"imTimeStamp\":1765700060000}"));
        // rlt_search opens the messages module's MsgSearchActivity, which shares its simple name
        // with the im module's, hence the full name below.
        MessagesStart.click(tab.getView().findViewById(com.zennomex.messages.R.id.rlt_search));
        com.zennomex.messages.activity.MsgSearchActivity search = MessagesStart.started(com.zennomex.messages.activity.MsgSearchActivity.class);
        ((EditText) search.findViewById(com.zennomex.messages.R.id.edt_search)).setText("icons");
        RecyclerView[] all = new RecyclerView[1];
        // The view of AllSearchFragment exists only once the fragment has been added, so each poll
        // looks through the fragments again. The group's row must count the two hits that were
        // added.
        assertTrue(HomeStart.until(() -> {
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof AllSearchFragment && f.getView() != null) {
                    all[0] = f.getView().findViewById(com.zennomex.messages.R.id.rcv_list);
                }
            }
            return all[0] != null && MessagesStart.rows(all[0]).contains("Design team | 2 related messages");
        }));
        // The group's row opens ConversationHistoryActivity, which lists the chat's hits for the
        // word.
        MessagesStart.row(all[0], "Design team").performClick();
        ConversationHistoryActivity hits = MessagesStart.started(ConversationHistoryActivity.class);
        RecyclerView list = hits.findViewById(R.id.rcv_list);
        assertTrue(ImStart.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));

        // Tapping the newer hit opens MsgRecordActivity around it, and its history has to include
        // the older hit as well, hence the count of at least two.
        ImStart.row(list, "The icons look great").performClick();
        MsgRecordActivity record = MessagesStart.started(MsgRecordActivity.class);
        android.widget.ListView history = record.findViewById(R.id.him_list);
        assertTrue(ImStart.until(() -> history.getAdapter() != null && history.getAdapter().getCount() >= 2));
        // Like any ListView, the history creates its rows only on layout.
        history.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 1920);
        List<String> shown = ImStart.texts(history);
        assertTrue(shown.toString(), shown.contains("The icons look great"));
        // each message once, oldest first
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Morning all, the new icons are in the shared folder"));
        // The older message must appear before the newer one in the depth-first text order.
        assertTrue(shown.indexOf("Morning all, the new icons are in the shared folder") < shown.indexOf("The icons look great"));
    }
}
