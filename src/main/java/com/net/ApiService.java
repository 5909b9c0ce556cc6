/*
 * Declares two Retrofit endpoints. One posts a RegisterPush body and returns the raw HTTP
 * response; the other sends a message id as a query and returns a list of id strings.
 */
package com.net;

import com.zennomex.baselibrary.dto.RegisterPush;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 推送的接口：登记设备的推送 token，按一条撤回通知取被撤回的消息 id
 */
public interface ApiService {

    @POST("hipsmsg/v1/push/device/register")
    Observable<Response<ResponseBody>> registerDevice(@Body RegisterPush registerPush);

    @GET("hipsmsg/v1/appMessages/user/revertMessages")
    Observable<ArrayList<String>> getRecallMessageIds(@Query("messageId") String messageId);
}
