/*
 * Delivers a plugin result to the page by calling a named JavaScript function with the result as
 * one single-quoted string argument. The call is posted to the main thread before it runs.
 */
package com.zennomex.baselibrary.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

public class JSCallbackContext implements CallbackContext {
    private static final String TAG = "CallbackContext";

    private WebView mWebView;
    private String mSuccess;
    private String mError;

    public JSCallbackContext(WebView webView, String success, String error) {
        this.mWebView = webView;
        this.mSuccess = success;
        this.mError = error;

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSuccess(String success) {
        toJS(mSuccess, success);
    }

    @Override
    public void onError(String error) {
        toJS(mError, error);
    }

    private Handler handler;

    public void toJS(String callBack, String arg) {
        // 将\和'转义
        String value = arg != null ? arg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") : arg;
        String execJs = String.format("javascript:%s('%s')", callBack, value);
        Log.d(TAG, "toJS: " + execJs);
        handler.post(() -> {
            if (mWebView == null) {
                return;
            }
            mWebView.evaluateJavascript(execJs, s -> {
                //此处为 js 返回的结果
            });
        });
    }
}
