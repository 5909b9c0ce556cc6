/*
 * Adapts IPush to MiPushClient: init registers the application with APP_ID and APP_KEY, logout
 * unregisters it, and getPushToken returns the registration id.
 */
package com.xiaomi;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.pushlibrary.IPush;

/**
 * desc:小米推送注册
 */
public class MIPush implements IPush {
    private static String APP_ID = "YOUR_MI_APP_ID";
    private static String APP_KEY = "YOUR_MI_APP_KEY";

    @Override
    public void init(Application application) {
        MiPushClient.registerPush(application, APP_ID, APP_KEY);
    }

    @Override
    public void logout() {
        MiPushClient.unregisterPush(Hippius.getApplicationContext());
    }

    @Override
    public String getPushToken() {
        String regId = MiPushClient.getRegId(Hippius.getApplicationContext());
        // An empty registration id becomes null, the same rule JPush applies, so callers can
        // handle both push services with one null check.
        return StringUtils.isEmpty(regId) ? null : regId;
    }

    @Override
    public String getPushName() {
        return "XIAOMI";
    }
}
