/*
 * View callback that delivers SearchMessage results from a file search, with a success flag, a
 * current id and a from value.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

/**
 * 文件搜索
 */

public interface IMsgFileSearchActivity extends IBaseActivity{

    void onMsgList(boolean success, ArrayList<SearchMessage> searchMessages, String currentId, String from);

}
