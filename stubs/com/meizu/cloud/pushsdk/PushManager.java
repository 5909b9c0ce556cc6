/*
 * Stand-in for the Meizu push SDK's PushManager (com.meizu.cloud.pushsdk), which no registry
 * serves: a push service. Registering gives no push id (no Meizu service here); switching push is
 * kept per id.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    private static final Map<String, Boolean> switches = new HashMap<>();

    public static void register(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean on) {
        switches.put(pushId, on);
    }
}
