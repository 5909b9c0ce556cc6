/*
 * Adds one interceptor to every OkHttp client the app builds. The interceptor moves requests for
 * the listed hosts onto the local gateway, with the original host as the first path segment, and
 * lets requests to any other host pass through untouched.
 */
package com.zennomex.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.Arrays;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host side of the network for the outside services the app calls at fixed HTTPS addresses (Baidu's
 * card OCR, Google's geocoding): as a hosts entry would on a test device, the run routes these hosts
 * to this machine, where the gateway stand-in (Constants.BASE_URL) answers them under the host name.
 * Each OkHttp client the app builds gets this route as its last interceptor; other hosts go out as
 * they are. Registered in src/test/resources/robolectric.properties (shadows=..., with OkHttpClient
 * in instrumentedPackages); the app's code and URLs are unchanged.
 */
@Implements(className = "okhttp3.OkHttpClient$Builder", isInAndroidSdk = false)
public class ShadowOkHttpClientBuilder {
    static final List<String> ROUTED_HOSTS = Arrays.asList("aip.baidubce.com", "maps.googleapis.com");

    private static final Interceptor ROUTE = chain -> {
        HttpUrl url = chain.request().url();
        if (!ROUTED_HOSTS.contains(url.host())) {
            return chain.proceed(chain.request());
        }
        HttpUrl routed = HttpUrl.get(com.zennomex.baselibrary.config.Constants.BASE_URL).newBuilder()
                .addPathSegment(url.host())
                .addEncodedPathSegments(url.encodedPath().substring(1))
                .encodedQuery(url.encodedQuery())
                .build();
        return chain.proceed(chain.request().newBuilder().url(routed).build());
    };

    @RealObject
    private OkHttpClient.Builder realBuilder;

    @Implementation
    protected OkHttpClient build() {
        // The contains check keeps a builder that is built twice from getting the route twice; the
        // route always sits after the interceptors the app added.
        if (!realBuilder.interceptors().contains(ROUTE)) {
            realBuilder.interceptors().add(ROUTE);
        }
        // The Direct reflector call runs the real build, which would otherwise dispatch back into
        // this shadow.
        return reflector(BuilderReflector.class, realBuilder).build();
    }

    @ForType(OkHttpClient.Builder.class)
    interface BuilderReflector {
        @Direct
        OkHttpClient build();
    }
}
