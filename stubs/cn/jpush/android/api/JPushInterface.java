/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no registry serves in
 * a form that runs here: a push service. No JPush service runs, so no registration id is issued;
 * stopping and resuming push is kept.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean stopped;

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
