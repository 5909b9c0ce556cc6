/*
 * View callback that delivers SearchMessage results from a link search, with a success flag and a
 * from value.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

/**
 * 链接搜索
 */

public interface ILinkSearchActivity extends IBaseActivity{

    void onMsgList(boolean success, ArrayList<SearchMessage> searchMessages, String from);

}
