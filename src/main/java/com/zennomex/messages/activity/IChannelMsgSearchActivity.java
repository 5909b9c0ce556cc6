package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Message;

import java.util.ArrayList;

/**
 * Receives one page of search results, together with the total count and a remarks string.
 */
public interface IChannelMsgSearchActivity extends IBaseActivity {

    void onMessages(ArrayList<Message> messages, int total, String remarks);
}
