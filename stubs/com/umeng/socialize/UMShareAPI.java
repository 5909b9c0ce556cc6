// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves. A sign-in
// service: getPlatformInfo answers, on the main thread, as the WeChat/QQ/Weibo app would for the
// user signed in on this device, with that platform account's open id and an access token. The
// accounts are fixed below; the server stand-in knows some of them (bound to a user) and not others.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** Action code the SDK reports for getPlatformInfo. */
    private static final int ACTION_GET_PROFILE = 2;

    /** The account signed in to each platform's app on this device. */
    private static final Map<SHARE_MEDIA, String> ACCOUNTS = new HashMap<>();

    static {
        ACCOUNTS.put(SHARE_MEDIA.WEIXIN, "wx-openid-10001");
        ACCOUNTS.put(SHARE_MEDIA.QQ, "qq-openid-20002");
        ACCOUNTS.put(SHARE_MEDIA.SINA, "sina-uid-30003");
    }

    /** Marks a share SDK of 7.1.0 or later: UMConfigure (common 9.x) toasts that the SDK is too old without it. */
    private static boolean isZyb;

    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The config is only stored in this stub; in the UMeng SDK, isNeedAuthOnGetUserInfo(true)
     * makes getPlatformInfo ask the platform to authorize again each time.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            listener.onStart(platform);
            String account = ACCOUNTS.get(platform);
            if (account == null) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " is not installed"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            if (platform == SHARE_MEDIA.SINA) {
                data.put("uid", account);
            } else {
                data.put("openid", account);
            }
            data.put("accessToken", "open-token-" + account);
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the stand-in answers without a result activity
    }

    public void release() {
        // nothing held for the activity
    }
}
