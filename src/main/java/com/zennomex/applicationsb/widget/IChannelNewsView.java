/*
 * ChannelNewsView implements this callback to receive the latest channel messages with a success
 * flag, code and error.
 */
package com.zennomex.applicationsb.widget;

import com.zennomex.baselibrary.bean.Message;

import java.util.ArrayList;

public interface IChannelNewsView {
    void onChannelLatestNews(boolean state, ArrayList<Message> messages, String code, String error);
}
