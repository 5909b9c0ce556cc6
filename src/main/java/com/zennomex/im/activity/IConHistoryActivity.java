/*
 * View callback that delivers SearchMessage results with a success flag, plus the from, nextPage
 * and messageId values handed back to the view.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

/**
 * 聊天记录
 */

public interface IConHistoryActivity extends IBaseActivity{

    void onMsgList(boolean success, ArrayList<SearchMessage> searchMessages, String from, boolean nextPage, String messageId);

}
