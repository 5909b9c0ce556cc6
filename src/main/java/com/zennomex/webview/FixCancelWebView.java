/*
 * WebView subclass with only the context constructor, so XML inflation cannot create it.
 */
package com.zennomex.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * 页面容器使用的 WebView，由 WebViewFragment 在代码中创建后加入页面
 */
public class FixCancelWebView extends WebView {

    public FixCancelWebView(Context context) {
        super(context);
    }
}
