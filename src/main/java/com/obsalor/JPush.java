/*
 * Adapts IPush to JPushInterface: init starts the service, login and logout resume and stop push,
 * and getPushToken reports the registration id.
 */
package com.obsalor;

import android.app.Application;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.pushlibrary.IPush;

import cn.jpush.android.api.JPushInterface;

/**
 * desc:极光推送注册
 */
public class JPush implements IPush {

    @Override
    public void init(Application application) {
        JPushInterface.init(application);
    }

    @Override
    public void login() {
        JPushInterface.resumePush(Hippius.getApplicationContext());
    }

    @Override
    public void logout() {
        JPushInterface.stopPush(Hippius.getApplicationContext());
    }

    @Override
    public String getPushToken() {
        String registrationId = JPushInterface.getRegistrationID(Hippius.getApplicationContext());
        // An empty registration id is reported as null, so callers need only a null check.
        return StringUtils.isEmpty(registrationId) ? null : registrationId;
    }

    @Override
    public String getPushName() {
        return "JPUSH";
    }
}
