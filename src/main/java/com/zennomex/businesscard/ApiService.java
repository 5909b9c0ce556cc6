package com.zennomex.businesscard;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints that take their full address from each caller. recognizeBusiness sends the
 * image as a form field and the token as a query parameter; getBaiduToken sends the credentials as
 * query parameters.
 */
public interface ApiService {
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST
    Observable<BusinessCardInfo> recognizeBusiness(@Url String url, @Field("image") String image, @Query("access_token") String accessToken);

    @POST
    Observable<BaiduToken> getBaiduToken(@Url String url, @Query("client_id") String clientId, @Query("client_secret") String clientSecret);
}
