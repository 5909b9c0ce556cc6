package com.zennomex.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.activity.MsgFileSearchActivity;
import com.zennomex.im.activity.MsgSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J139, J142: the chat's search, opened from its chat info, finds the messages holding a word on
 * the gateway's history; its file entry lists the chat's files.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
        assertTrue(list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void fileEntryListsTheChatsFiles() {
        ImStart.gateway();
        Activity search = openSearch();
        search.findViewById(R.id.lyt_file).performClick();
        Activity files = ImStart.open(ImStart.next());
        assertTrue(files instanceof MsgFileSearchActivity);
        RecyclerView list = files.findViewById(R.id.rcv_list);

        assertTrue(ImStart.until(() -> ImStart.row(list, "review-notes.pdf") != null));
    }
}
