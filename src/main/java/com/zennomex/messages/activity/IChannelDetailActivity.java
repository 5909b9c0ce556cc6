/*
 * Callbacks a channel detail screen gets for group info loading, subscription changes and
 * no-disturb state.
 */
package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;

public interface IChannelDetailActivity extends IBaseActivity {

    void onMsgGroupInfoAccept(boolean isSuccess, MsgGroupInfo groupInfo);

    /**
     * remarks goes with the success flag, for example a message to show when isSuccess is false.
     */
    void onChannelSubscribe(boolean isSuccess, String remarks);

    void onMsgGroupDnd(MsgGroupDnd msgGroupDnd);
}
