/*
 * Implements the message provider contract, exposed through the router path so other modules can
 * reach it without a compile-time dependency. Connection, conversation and user-info calls go to
 * HandIM, and device registration goes to HPushClient. Navigation calls open the group creation,
 * text message or web activities. Connection state changes are posted as sticky update events.
 */
package com.zennomex.messages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.GroupCreateActivity;
import com.zennomex.im.model.ConnectInfo;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.messages.activity.TextMsgContentActivity;
import com.zennomex.messages.fragment.MessageFragment;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.webview.WebActivity;

import java.util.ArrayList;

@Route(path = "/messages/msgprovider")
public class MsgProvider implements IMessageProvider {


    @Override
    public void init(Context applicationContext) {

    }

    @Override
    public boolean isConnected() {
        return HandIM.isConnected();
    }

    @Override
    public void goCreateGroupPage(Activity activity, ArrayList<UnitInfo.Employee> players) {
        GroupCreateActivity.startActivity(activity, null, null, players,0);
    }

    /**
     * Text messages (UI type 2) open the text activity, types 3 and 4 open the web view, and every
     * other type does nothing. The context must be an Activity, or the cast throws.
     */
    @Override
    public void goChannelMessageDetail(Context context, Message message, String channelId) {
        if (message.getUIType() == 2) {
            TextMsgContentActivity.startActivity((Activity) context, message, channelId);
        } else if (message.getUIType() == 3 || message.getUIType() == 4) {
            // These defaults are kept when the relevant list is null or empty, so the web view
            // then opens with an empty url and title and with navigation shown.
            String url = "";
            String title = "";
            boolean showNavigation = true;

            if (message.getUIType() == 4) {
                // Only the first URL entry is used.
                if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
                    Message.UrlMsg urlMsg = message.getUrlMsgs().get(0);
                    url = urlMsg.getRedirectUrll();
                    title = urlMsg.getTitle();
                    // A null hide flag counts as false, keeping navigation visible.
                    if (urlMsg.getHideNavigation() != null && urlMsg.getHideNavigation()) {
                        showNavigation = false;
                    }
                }
            } else {
                if (message.getUIType() == 3 && message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                    // Only the first rich-text entry is used.
                    Message.RichTextMsg richTextMsg = message.getRtMsgs().get(0);
                    if (richTextMsg.getHideNavigation() != null && richTextMsg.getHideNavigation()) {
                        showNavigation = false;
                    }
                    url = richTextMsg.getRtMsgUrl();
                    title = richTextMsg.getTitle();
                }
            }

            WebActivity.startActivity((Activity) context, url, showNavigation, title, message, channelId,message.getSkeletonScreen());

        }
    }

    @Override
    public BaseFragment getMSGFragment() {
        return MessageFragment.newInstance();
    }

    @Override
    public void registerDevice(String deviceToken) {
        HPushClient.getInstance().registerDevice(deviceToken);
    }

    @Override
    public void connectIM(String slip, String imToken, ResultCallback resultCallback) {
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.setAccount(slip);
        connectInfo.setIMToken(imToken);
        connectInfo.setAppToken(Hippius.getAccessToken());
        HandIM.connect(connectInfo, new com.zennomex.im.ResultCallback() {
            @Override
            public void onSuccess(int messageCode, Object object) {
                // On success the IM message code and object are dropped, and the caller receives
                // null.
                resultCallback.onSuccess(null);
            }

            @Override
            public void onError(int errorCode, String msg) {
                resultCallback.onError(errorCode, msg);
            }
        });
    }

    @Override
    public void sendMessageUpdateEvent(boolean isConnents) {
        // Posted sticky, so a subscriber that registers later still receives the latest connection
        // state.
        IMMessageUpdateEvent imMessageUpdateEvent = new IMMessageUpdateEvent();
        imMessageUpdateEvent.setConnectedNtf(isConnents);
        RxBus.get().postSticky(imMessageUpdateEvent);
    }


    @Override
    public void startConversation(Context context, String targetId, String title, int conversationType, Bundle bundle) {
        HandIM.getInstance().startConversation(context, targetId, title, conversationType, bundle);
    }

    @Override
    public void refreshUserInfo(String id) {
        HandIM.getInstance().refreshUserInfo((id), null);
    }

    /**
     * Returns an empty string when no user id has been stored.
     */
    private String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }
}
