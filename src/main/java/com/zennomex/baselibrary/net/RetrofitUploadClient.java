/*
 * Keeps a separate Retrofit instance for uploads, created on first use, with a 15-second connect
 * timeout and 50-second read and write timeouts. It uses StringConverterFactory instead of Gson,
 * sets no disk cache and reports no 401s. Its interceptor always adds a bearer Authorization
 * header, with no public-path or existing-header checks.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUploadClient {

    private static final String TAG = RetrofitUploadClient.class.getSimpleName();
    private Retrofit mRetrofit;
    private OkHttpClient.Builder builder;

    private RetrofitUploadClient() {

        builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .addInterceptor(this::headerInterceptor);


        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(builder.build())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUploadClient getInstance() {
        return SingletonHolder.instance;
    }

    public <T> T getService(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    private static class SingletonHolder {
        private static final RetrofitUploadClient instance = new RetrofitUploadClient();
    }

    private Response headerInterceptor(Interceptor.Chain chain) throws IOException {
        String uri = chain.request().url().uri().toString();
        Request.Builder request = chain.request().newBuilder();
        // With no stored token, string concatenation makes the value "bearer null".
        request.addHeader("Authorization", "bearer " + Hippius.getAccessToken());
        Response response = chain.proceed(request.build());
        return response;
    }
}
