/*
 * Stand-in for the Meizu push SDK's MzPushMessageReceiver (com.meizu.cloud.pushsdk), which no
 * registry serves. The SDK hands its events to the receiver the app declares for ACTION_RECEIVE as
 * a broadcast: the extra KIND names the event, EXTRA_CONTENT carries the message's content; this
 * receiver turns each into the callback the app overrides.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String KIND = "kind";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(KIND);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (KIND_MESSAGE.equals(kind)) {
            onNotifyMessageArrived(context, content);
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotificationArrived(context, new MzPushMessage(content));
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationClicked(context, new MzPushMessage(content));
        }
    }

    /**
     * onReceive() never calls this or the other status callbacks, while the SDK reports
     * registration, switch, tag and alias results through them.
     */
    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }
}
