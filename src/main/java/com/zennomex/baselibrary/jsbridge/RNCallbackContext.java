/*
 * Resolves or rejects a React Native Promise with the plugin's string result; every rejection
 * carries the code ERROR.
 */
package com.zennomex.baselibrary.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Promise;

/**
 * Delivers a plugin's success or error result to React Native through a Promise.
 */
public class RNCallbackContext implements CallbackContext {
    public static final String ERROR_CODE = "ERROR";
    private final Promise promise;
    private final Handler handler;

    public RNCallbackContext(Promise promise) {
        this.promise = promise;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSuccess(String data) {
        // A null promise turns both callbacks into no-ops, so reporting never throws for a missing
        // caller.
        if (promise == null) {
            return;
        }
        promise.resolve(data);
    }

    @Override
    public void onError(String error) {
        if (promise == null) {
            return;
        }
        promise.reject(ERROR_CODE, error);
    }
}
