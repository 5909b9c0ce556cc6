/*
 * Contract for custom TLS setup: a hostname verifier, an SSLContext built from a Context, and a
 * WebView SSL-error hook.
 */
package com.zennomex.baselibrary.net;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

public interface ISSLHandler {
    HostnameVerifier getHostNameVerifier();

    SSLContext getSLLContext(Context context);

    boolean onWebViewSSLError(SslErrorHandler handler, SslError error);
}
