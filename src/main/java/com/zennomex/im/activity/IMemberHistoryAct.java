/*
 * View callback that delivers SearchMessage results, a success flag and a tip text.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

public interface IMemberHistoryAct extends IBaseActivity{

    void onMsgList(boolean success, ArrayList<SearchMessage> messageList, String tip);

}
