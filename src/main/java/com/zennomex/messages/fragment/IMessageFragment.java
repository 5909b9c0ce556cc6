/*
 * Callbacks for a message fragment: clearing unread by id, the group list, and visibility.
 */
package com.zennomex.messages.fragment;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IMessageFragment extends IBaseFragment {
    void onCleanUnreadResult(boolean isSuccess, String id);
    void onMessageGroupList(ArrayList<MsgGroupInfo> data, String msg);
    boolean getFragmentVisible();
}
