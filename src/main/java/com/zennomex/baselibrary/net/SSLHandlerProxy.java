/*
 * Always returns false, so every WebView certificate error falls to default handling and the given
 * handler is never used.
 */
package com.zennomex.baselibrary.net;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * WebView 证书错误的处理入口。未配置自定义证书处理时不接管，由 WebView 按默认方式取消加载。
 */
public class SSLHandlerProxy {

    /**
     * @return true 表示已处理（继续或取消由这里决定），false 交给 WebView 默认处理
     */
    public boolean onWebViewSSLError(SslErrorHandler handler, SslError error) {
        return false;
    }
}
