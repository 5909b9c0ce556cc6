/*
 * Stand-in for the JPush SDK's JPushMessageReceiver (cn.jpush.android.service), which no registry
 * serves in a form that runs here. The SDK hands its events to the receiver the app declares for
 * ACTION_RECEIVE as a broadcast: the extra KIND names the event, the other extras carry it; this
 * receiver turns each into the callback the app overrides.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String KIND = "kind";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_OPENED = "opened";
    public static final String KIND_UNSHOW = "unshow";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    /** The custom message's text, the notification's extras (JSON), or the registration id. */
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(KIND);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (KIND_MESSAGE.equals(kind)) {
            CustomMessage message = new CustomMessage();
            message.message = content;
            onMessage(context, message);
        } else if (KIND_REGISTER.equals(kind)) {
            onRegister(context, content);
        } else if (KIND_CONNECTED.equals(kind)) {
            onConnected(context, intent.getBooleanExtra(EXTRA_CONTENT, false));
        } else if (kind != null) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = content;
            if (KIND_ARRIVED.equals(kind)) {
                onNotifyMessageArrived(context, message);
            } else if (KIND_OPENED.equals(kind)) {
                onNotifyMessageOpened(context, message);
            } else if (KIND_UNSHOW.equals(kind)) {
                onNotifyMessageUnShow(context, message);
            }
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }
}
