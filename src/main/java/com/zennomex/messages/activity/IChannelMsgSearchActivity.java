package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Message;

import java.util.ArrayList;

/**
 * Receives one page of search results, with the request type (SEARCH 0 starts a new list,
 * LOAD_MORE 1 adds a page) and the keyword it was searched with.
 */
public interface IChannelMsgSearchActivity extends IBaseActivity {

    void onMessages(ArrayList<Message> messages, int type, String key);

    void onMessagesError(int type, String message);
}
