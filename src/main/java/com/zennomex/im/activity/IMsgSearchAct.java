/*
 * Callbacks for message search results, with a more-results value and a file flag, and for a list
 * of available entries.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

public interface IMsgSearchAct extends IBaseActivity {
    void onMsgList(boolean isSuccess, ArrayList<SearchMessage> list, String searchMore,boolean isFile);

    void onAvailableList(ArrayList<String> msg);
}
