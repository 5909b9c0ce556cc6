/*
 * Callbacks a channel list screen gets: the loaded channels, the outcome of a subscribe or
 * unsubscribe, and load errors.
 */
package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupInfo;

import java.util.ArrayList;

public interface IChannelListActivity extends IBaseActivity {

    /**
     * 获取频道列表数据
     */
    void onChannelList(ArrayList<MsgGroupInfo> msgGroupInfos);

    /**
     * 频道修改订阅或取消订阅接口的结果
     */
    void onChannelSubscribe(boolean isSuccess, String errorMsg);

    /** 数据错误 */
    void onError(String errorMsg);
}
