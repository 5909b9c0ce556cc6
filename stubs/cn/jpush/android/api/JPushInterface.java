/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no registry serves in
 * a form that runs here: a push service. No JPush server is reached: init gives this install a
 * registration id of its own (kept in the app's preferences) and hands it to the app's declared
 * JPushMessageReceiver, as the SDK does once registered. Stopping and resuming push is kept;
 * no launcher draws a badge; the SDK shows no notifications here, so there are none to clear.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {
    private static boolean stopped;

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.KIND, JPushMessageReceiver.KIND_REGISTER)
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, id));
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setBadgeNumber(Context context, int number) {
        // the badge is drawn by the vendor's launcher, which is not here
    }

    public static void clearAllNotifications(Context context) {
    }
}
