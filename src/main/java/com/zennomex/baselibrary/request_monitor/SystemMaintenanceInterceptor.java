/*
 * OkHttp interceptor that asks SystemMaintenanceManager to show its maintenance dialog whenever a
 * response has status 503.
 */
package com.zennomex.baselibrary.request_monitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 服务端返回 503（系统维护中）时弹出系统维护提示
 */
public class SystemMaintenanceInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 503) {
            SystemMaintenanceManager.getInstance().showSystemMaintenanceDialog();
        }
        // The response is passed on unchanged, so the caller still receives and handles the 503
        // itself.
        return response;
    }
}
