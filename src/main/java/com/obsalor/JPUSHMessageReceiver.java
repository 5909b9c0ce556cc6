/*
 * Receives JPush callbacks and passes them on to the app's push client or to navigation. Custom
 * messages are parsed from JSON into a PassThroughMessage and handed to HPushClient. Notifications
 * that arrive or are not shown notify HPushClient with an empty message object. Opening a
 * notification may store a redirect menu id in Hippius config under "need_open_app", then either
 * relaunches the app or routes to the home message page, and finally clears the badge.
 * Registration sets a preference flag and stops push when no access token is stored.
 */
package com.obsalor;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.PassThroughMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class JPUSHMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPUSHMessageReceiver";

    @Override
    public void onMessage(final Context context, CustomMessage customMessage) {
        try {
            final String s = customMessage.message;
            // Bad JSON, a null message, or a missing "extra", "type" or "body" key throws here and
            // is caught below, so the message never reaches HPushClient.
            JSONObject jsonObject = new JSONObject(s);
            String extra = jsonObject.getString("extra");
            String type = jsonObject.getString("type");
            String body = jsonObject.getString("body");
            PassThroughMessage passThroughMessage = new PassThroughMessage();
            passThroughMessage.setBody(body);
            passThroughMessage.setExtra(extra);
            passThroughMessage.setType(type);
            HPushClient.getInstance().onPassThroughMsgReceived(passThroughMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageArrived(final Context context, final NotificationMessage notificationMessage) {
        // A new empty NotificationMessage is passed, so none of the JPush notification's fields
        // reach HPushClient.
        HPushClient.getInstance().onNotificationMsgReceived(new com.zennomex.pushlibrary.NotificationMessage());
    }

    @Override
    public void onNotifyMessageOpened(final Context context, NotificationMessage notificationMessage) {
        String notificationExtras = notificationMessage.notificationExtras;
        try {
            // Null extras become "", which JSONObject rejects; the catch then skips storing the
            // redirect, and the open still goes on to the launch step.
            JSONObject jsonObject = new JSONObject(notificationExtras == null ? "" : notificationExtras);
            String args = jsonObject.getString("args");

            // "args" must hold a JSON object encoded as a string inside the extras, so it is
            // parsed a second time.
            JSONObject jsonObject1 = new JSONObject(args);
            String menuId = jsonObject1.optString("redirectSubmenuId", "");
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("menuId", menuId);
            jsonObject2.put("pushExtra", jsonObject1.toString());
            // The redirect is stored only when redirectSubmenuId was present and non-empty;
            // otherwise nothing is put into config.
            if (!"".equals(menuId)) {
                Hippius.putConfig("need_open_app", jsonObject2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the app is judged to be in the background, it is relaunched through its launcher
        // intent; otherwise the router opens the home activity with pageCode "message".
        if (Utils.isApplicationBroughtToBackground(context)) {
            String packageName = context.getPackageName();
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            ARouter.getInstance().build("/home/homeactivity").withString("pageCode","message").navigation(context);
        }
        JPushInterface.setBadgeNumber(Hippius.getApplicationContext(),0);
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        HPushClient.getInstance().onNotificationMsgReceived(new com.zennomex.pushlibrary.NotificationMessage());
    }


    @Override
    public void onRegister(final Context context, final String s) {
        SPConfig.putBoolean("sp_re_register_push_token", true);
        // Without a stored access token, push is stopped and any shown notifications are cleared.
        if (StringUtils.isEmpty(Hippius.getAccessToken())) {
            JPushInterface.stopPush(Hippius.getApplicationContext());
            JPushInterface.clearAllNotifications(Hippius.getApplicationContext());
        }
    }

    @Override
    public void onConnected(final Context context, final boolean b) {
        super.onConnected(context, b);
    }

}
