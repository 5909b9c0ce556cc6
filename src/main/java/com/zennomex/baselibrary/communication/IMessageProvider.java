/*
 * Provider contract for messaging features. It supplies the message list fragment and posts update
 * events. It opens channel detail, group creation and conversation screens. It also registers the
 * device with an access token, refreshes user info, and manages the IM connection. connectIM
 * reports its outcome through a ResultCallback, and isConnected reports the current state.
 */
package com.zennomex.baselibrary.communication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;

import java.util.ArrayList;

public interface IMessageProvider extends IProvider {

    BaseFragment getMSGFragment();

    void sendMessageUpdateEvent(boolean isClear);

    void goChannelMessageDetail(Context context, Message message, String title);

    void goCreateGroupPage(Activity context, ArrayList<UnitInfo.Employee> selectEmps);

    void registerDevice(String accessToken);

    void startConversation(Context context, String targetId, String title, int defaultConversationType, Bundle bundle);

    void refreshUserInfo(String userId);

    void connectIM(String token, String userId, ResultCallback resultCallback);

    boolean isConnected();
}
