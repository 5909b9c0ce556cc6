/*
 * Handles Meizu push callbacks, and ignores every registration, subscription and push-switch
 * status callback. When a notification arrives, it passes an empty NotificationMessage to the
 * HPushClient singleton. When a notification is clicked, it parses the message content and stores
 * a config under "need_open_app" if the content names a redirect submenu id. It then brings the
 * app forward: it opens the launch activity if Utils reports the app in the background, and
 * otherwise routes to the home page with pageCode "message".
 */
package com.alnovia;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.NotificationMessage;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class FlymeMessageReceiver extends MzPushMessageReceiver {

    private static final String TAG = "FlymeMessageReceiver";

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }



    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);

        // The NotificationMessage is built with no arguments, and nothing from mzPushMessage is
        // set on it.
        HPushClient.getInstance().onNotificationMsgReceived(new NotificationMessage());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationClicked(context, mzPushMessage);
        // The content is expected to be JSON whose "args" value is itself JSON text.
        String pushExtra = mzPushMessage.getContent();

        try {
            // Null content becomes "", which JSONObject rejects, so control goes to the catch and
            // nothing is stored; the navigation below still runs.
            JSONObject jsonObject= new JSONObject(pushExtra == null ? "" : pushExtra);
            // A missing "args" key throws here and also ends in the catch.
            String argsStr = jsonObject.getString("args");
            JSONObject args = new JSONObject(argsStr);

            // A missing redirectSubmenuId gives "", which skips the store below.
            String menuId = args.optString("redirectSubmenuId", "");

            // For example, args {"redirectSubmenuId":"42"} gives a config with menuId "42" and
            // pushExtra "{"redirectSubmenuId":"42"}".
            JSONObject config = new JSONObject();
            config.put("menuId", menuId);
            config.put("pushExtra", args.toString());

            if (!"".equals(menuId)) {
                // The config is stored only when the message names a submenu.
                Hippius.putConfig("need_open_app", config);
            }


        } catch (JSONException e) {
            // JSON errors are only printed, so the click still opens the app or navigates.
            e.printStackTrace();
        }

        //在此进行是否跳转页面的操作

        if (Utils.isApplicationBroughtToBackground(context)) {
            //在后台，先打开APP
            String pkgName = context.getPackageName();
            // This is the launch intent for this app's own package, so the app opens at its entry
            // activity.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            context.startActivity(launchIntent);

        } else {
            // When the app is in the foreground, it routes by ARouter path to the home activity
            // and selects its message page.
            ARouter.getInstance()
                    .build("/home/homeactivity")
                    .withString("pageCode", "message")
                    .navigation(context);
        }
    }
}
