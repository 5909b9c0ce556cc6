/*
 * Connects the app to Meizu push using fixed APP_ID and APP_KEY values. getPushToken reads the
 * current push id and also switches push on for it, so each token request re-enables push. logout
 * switches push off for the same id. Both take their context from Hippius rather than from the
 * Application given to init.
 */
package com.alnovia;

import android.app.Application;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.pushlibrary.IPush;
import com.meizu.cloud.pushsdk.PushManager;

/**
 * desc:魅族推送注册
 */
public class FlymePush implements IPush {
    private static String APP_ID="123";
    private static String APP_KEY="123";


    @Override
    public void init(Application app) {
        PushManager.register(app, APP_ID, APP_KEY);
    }

    @Override
    public String getPushToken() {
        String pushId = PushManager.getPushId(Hippius.getApplicationContext());
        PushManager.switchPush(Hippius.getApplicationContext(), APP_ID, APP_KEY, pushId, true);
        // An empty id is returned as null, even though the switch-on call above has already been
        // made with it.
        return StringUtils.isEmpty(pushId) ? null : pushId;
    }

    @Override
    public void logout() {
        String pushId = PushManager.getPushId(Hippius.getApplicationContext());
        PushManager.switchPush(Hippius.getApplicationContext(), APP_ID, APP_KEY, pushId, false);
    }

    @Override
    public String getPushName() {
        return "MEIZU";
    }
}
