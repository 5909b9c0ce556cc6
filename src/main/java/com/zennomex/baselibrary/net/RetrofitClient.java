/*
 * Builds one shared Retrofit instance, created on first use through a holder class. Its OkHttp
 * client has 15-second timeouts, a disk cache, RetrofitUrlManager URL switching and two
 * interceptors. The header interceptor adds JSON and language headers to base-URL requests and a
 * bearer token where one is needed. It then records the server clock from the Date header and
 * turns a 401 into a logout posted to the main thread. Services come from getService, and
 * setConnectTimeOut changes the already built client's timeouts by reflection.
 */
package com.zennomex.baselibrary.net;

import android.os.Handler;
import android.os.Looper;

import com.zennomex.baselibrary.activity.ILoginActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.gen.DBCacheDao;
import com.zennomex.baselibrary.request_monitor.SystemMaintenanceInterceptor;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String TAG = RetrofitClient.class.getSimpleName();

    private DBCacheDao cacheDao = GreenDaoManager.getInstance().getDaoSession().getDBCacheDao();
    private final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Posted to the main thread by logOut; kept in a field so removeCallbacks can drop a pending
     * copy.
     */
    private Runnable runnable = () -> Utils.logout();
    /**
     * Set by logOut and cleared one second later, so a burst of 401 replies triggers at most one
     * logout in that window.
     */
    private boolean isLoginStatus = false;
    private Retrofit mRetrofit;
    private OkHttpClient.Builder builder;
    private Handler handler;

    private RetrofitClient() {
        File cacheFile = new File(Hippius.getApplicationContext().getCacheDir().getAbsolutePath(), "okhttp_cache");
        // The cache holds up to 100 * 1024 * 1024 = 104857600 bytes. Interceptors run in the order
        // added, so SystemMaintenanceInterceptor sees the request after headers are added and sees
        // the response before headerInterceptor does.
        builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .cache(new Cache(cacheFile, 100 * 1024 * 1024))
                .addInterceptor(this::headerInterceptor)
                .addInterceptor(new SystemMaintenanceInterceptor());

        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static class SingletonHolder {
        private static final RetrofitClient instance = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * timeOut is in seconds: 30 becomes 30000 ms, written to the connect, read and write timeouts
     * alike. This changes the one shared client for every service. Any reflection failure, such as
     * a missing field, is only printed, and the old timeouts stay.
     */
    public void setConnectTimeOut(int timeOut) {
        try {
            Field callFactoryField = mRetrofit.getClass().getDeclaredField("callFactory");
            callFactoryField.setAccessible(true);
            OkHttpClient okHttpClient = (OkHttpClient) callFactoryField.get(mRetrofit);
            Field connectField = okHttpClient.getClass().getDeclaredField("connectTimeoutMillis");
            connectField.setAccessible(true);
            int millis = timeOut * 1000;
            connectField.setInt(okHttpClient, millis);
            Field readField = okHttpClient.getClass().getDeclaredField("readTimeoutMillis");
            readField.setAccessible(true);
            readField.setInt(okHttpClient, millis);
            Field writeField = okHttpClient.getClass().getDeclaredField("writeTimeoutMillis");
            writeField.setAccessible(true);
            writeField.setInt(okHttpClient, millis);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call makes a new proxy, and all proxies share this client and its settings.
     */
    public <T> T getService(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    /**
     * 检查这个请求有没有添加过accessToken
     */
    private boolean isAccessTokenAlreadyAdd(Request request) {
        // A header already on the request wins, so callers can pass their own Authorization, as
        // the ApiService logout overload does.
        return !StringUtils.isEmpty(request.header("Authorization"));
    }

    //拦截token,并添加
    private Response headerInterceptor(Interceptor.Chain chain) throws IOException {
        String uri = chain.request().url().uri().toString();
        Request.Builder request = chain.request().newBuilder();
        // Only requests to the base URL get these headers; requests passed full URLs on other
        // hosts do not.
        if (uri.startsWith(com.zennomex.baselibrary.config.Constants.BASE_URL)) {
            request.addHeader("Content-Type", "application/json")
                    .addHeader("Accept-hips-Language", Utils.getLanguageForHeader());
        }
        // The token is skipped when none is stored, for URLs containing /public/ or
        // oauth/open-bind, and when Authorization is already set. Unlike the headers above, this
        // applies to any host.
        if (Hippius.getAccessToken() != null && !uri.contains("/public/")
                && !uri.contains("oauth/open-bind") && !isAccessTokenAlreadyAdd(chain.request())) {
            request.addHeader("Authorization", "bearer " + Hippius.getAccessToken());
        }

        Response response = chain.proceed(request.build());
        int code = response.code();

        try {
            // The RFC 1123 Date header is saved as epoch milliseconds under server_time. A missing
            // or malformed header throws inside the try and is ignored.
            String dateString = response.header("Date");
            Hippius.putConfig("server_time", new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(dateString).getTime());
        } catch (Exception ignored) {
        }
        // A 401 logs out unless the current activity reports it is the login page. The response is
        // still returned to the caller either way.
        if (code == 401) {

            if (Hippius.getCurrentActivity() != null && Hippius.getCurrentActivity() instanceof ILoginActivity) {
                if (!((ILoginActivity) Hippius.getCurrentActivity()).isLoginPage())
                    logOut();
            } else {
                logOut();
            }

        }
        return response;
    }

    /**
     * Called from OkHttp's thread, so the logout is posted to the main looper. The Handler is
     * created on first use, and the flag reset is scheduled after 1000 ms.
     */
    private void logOut() {
        if (isLoginStatus) return;
        isLoginStatus = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        handler.postDelayed(() -> isLoginStatus = false, 1000);

    }
}
