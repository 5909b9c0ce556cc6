/*
 * Delivers a result string to a page function in a WebView. The value is escaped and parsed as
 * HTML inside a script run through a javascript: URL, and its first node is passed to the success
 * or error function named at construction.
 */
package com.zennomex.runtime.bridge;

import android.webkit.WebView;

public class CallbackContext {

    private static final String TAG = "CallbackContext";

    private WebView mWebView;

    private String mSuccess;
    private String mError;

    public CallbackContext(WebView webView, String successMethod, String errorMethod) {
        this.mWebView = webView;
        this.mSuccess = successMethod;
        this.mError = errorMethod;
    }

    public void onSuccess(String value) {
        toJS(mSuccess, value);
    }

    public void onError(String value) {
        if (mError != null) {
            toJS(mError, value);
        }
    }

    public void toJS(String method, String value) {
        // The value sits inside a single-quoted JS literal, so it is escaped first. The named
        // function then receives o.childNodes[0], which is undefined when the value parses to no
        // nodes.
        String jsValue = "javascript:(function(){" +
                "var o=document.createElement('div');" +
                "o.innerHTML='" + escapeJsString(value) + "';" +
                "var element = o.childNodes[0];" +
                method + "(element);" +
                "})()";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(jsValue);
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
