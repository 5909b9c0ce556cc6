/*
 * Connects React Native login calls to the plugin login provider. The constructor has ARouter
 * inject iPluginLoginProvider, and start wraps the JavaScript access token in an AccessToken and
 * hands it to that provider with this module as the callback. onSuccess opens the home page on the
 * main thread, while onError rejects the promise saved by start. logout runs Utils.logout on the
 * main thread.
 */
package com.zennomex.react_native.bridge;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.communication.IPluginLoginProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;

public class LoginBridge extends ReactContextBaseJavaModule implements ResultCallback<Boolean> {

    @Autowired
    IPluginLoginProvider iPluginLoginProvider;
    private Promise startPromise;

    public LoginBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        ARouter.getInstance().inject(this);
    }

    @Override
    public String getName() {
        return "LoginBridge";
    }

    @ReactMethod
    public void logout() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.logout();
            }
        });
    }

    @ReactMethod
    public void start(ReadableMap readableMap, Promise promise) {
        this.startPromise = promise;
        // Reads the "access_token" key from the map JavaScript passes to start.
        String  access_token = readableMap.getString("access_token");
        AccessToken accessToken = new AccessToken();
        accessToken.accessToken = access_token;
        // Without a provider, the promise is stored but the login is never passed on.
        if (iPluginLoginProvider != null) {
            iPluginLoginProvider.onLoginSuccess(accessToken,this);
        }
    }

    @Override
    public void onSuccess(Boolean result) {
      Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.openHomePage(Hippius.getCurrentActivity());
            }
        });
    }

    @Override
    public void onError(int code, String e) {
        // Rejects with code "0" and the provider's message as the error text.
        startPromise.reject("0",e);
    }
}
