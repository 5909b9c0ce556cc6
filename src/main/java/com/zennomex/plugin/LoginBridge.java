/*
 * Lets the page log the user in with a token it already holds, or log out. execute lazily creates
 * the Gson instance and injects iPluginLoginProvider. It then either posts Utils.logout to the
 * main thread, or parses tokenResult into an AccessToken and hands it to the provider. The
 * provider answers through callback, which opens the home page on success or reports the error to
 * the stored login callback.
 */
package com.zennomex.plugin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.communication.IPluginLoginProvider;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主框架相关插件，简化主框架暴露给插件的接口，目前只支持登录和退出
 */
public class LoginBridge extends HippiusPlugin {

    private static final String ACTION_START = "start";
    private static final String ACTION_LOGOUT = "logout";

    @Autowired
    IPluginLoginProvider iPluginLoginProvider;

    private Gson mGson;

    private CallbackContext loginCallbackContext;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (mGson == null) {
            mGson = new Gson();
        }

        // Injection is retried on every call while the provider is still null.
        if (iPluginLoginProvider == null) {
            ARouter.getInstance().inject(this);
        }

        if (ACTION_LOGOUT.equals(action)) {
            // Logout is posted to the main looper, so it runs on the UI thread whichever thread
            // execute is called from.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.logout();
                }
            });
        } else if (ACTION_START.equals(action)) {
            start(args, callbackContext);
        }
        return null;
    }

    private void start(JSONObject jsonObject, CallbackContext callbackContext) {
        loginCallbackContext = callbackContext;
        String tokenResult = null;
        try {
            // getString throws when the key is missing, which leaves tokenResult null. A value
            // that is present but malformed fails inside Gson instead. The catch uses this
            // difference to choose its message. Nothing is reported when the provider is null.
            tokenResult = jsonObject.getString("tokenResult");
            AccessToken accessToken = mGson.fromJson(tokenResult, AccessToken.class);
            if (iPluginLoginProvider != null) {
                iPluginLoginProvider.onLoginSuccess(accessToken, callback);
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            if (tokenResult == null) {
                callbackContext.onError("tokenResult not find");
            } else {
                callbackContext.onError("wrong tokenResult format");
            }
        }

    }

    /**
     * Opens the home page on any success, whatever the Boolean value. The page's login callback
     * hears only of failures.
     */
    private ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean isSuccess) {
            //成功跳转到首页
            Utils.openHomePage(getActivity());
        }

        @Override
        public void onError(int resultCode, String message) {
            if (loginCallbackContext != null) {
                loginCallbackContext.onError(message);
            }
        }
    };
}
