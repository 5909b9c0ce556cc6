/*
 * Declares the Retrofit endpoints the login library calls: captcha sending and checking, token
 * requests by password, phone code or third-party account, account binding, registration, password
 * reset, user info, update checks, device reporting and the IM token. Each method returns an
 * RxJava Observable, which Retrofit's call adapter turns into a request only when it is
 * subscribed. The presenters get the implementation from RetrofitClient, subscribe on the io
 * scheduler and observe on the main thread. In the captcha flows, a send call issues a captcha,
 * the check call returns a lastCheckKey, and registerUser takes a lastCheckKey query.
 */
package com.zennomex.loginbaselibrary.net;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.UserDeviceStatus;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.dto.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths resolve against the Retrofit instance's base URL. For methods with a plain result type, a
 * non-2xx status reaches onError as an HttpException. resetPassword wraps its result in
 * retrofit2.Response, so every status, including an empty-bodied one, arrives as a value.
 * Multipart methods send each form field as a RequestBody part. The password-token endpoints carry
 * their client and grant settings in the URL query instead of in parts. bindThirdPart passes its
 * token as a query parameter, while bindPhone passes it as an Authorization header. Of the two
 * checkCaptcha overloads, the presenters use the two-argument form; the account form is
 * deprecated.
 */
public interface ApiService {

    /**
     * 校验验证码
     *
     * @param captchaKey 验证码Key
     * @param captcha 验证码
     * @return 结果
     */
    @GET("hipspfm/hippius/v1/users/captcha/pre-validate")
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("captchaKey")String captchaKey,@Query("captcha")String captcha);


    /****************************************Access Token**********************************************/

    @Multipart
    @POST("oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> getAccessToken(@Part("username") RequestBody username,
                                           @Part("password") RequestBody password,
                                           @Part("device_id") RequestBody deviceId,
                                           @Part("captcha") RequestBody captcha,
                                           @Part("captchaKey") RequestBody captchaKey);

    /**
     * Posts to the same token URL as getAccessToken, with the same username, password and
     * device_id parts. It sends an aptar part instead of captcha and captchaKey, so no captcha
     * fields go out on this path. The response is parsed into the same AccessToken type, not the
     * AccessToken2 that the phone-code and third-party logins return. Every part is a RequestBody,
     * so callers must wrap plain strings first, as BaseLoginPresenter does with
     * Utils.getRequestBody.
     */
    @Multipart
    @POST("oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> getAccessTokenByMicro(@Part("username") RequestBody username,
                                                  @Part("password") RequestBody password,
                                                  @Part("device_id") RequestBody deviceId,
                                                  @Part("aptar") RequestBody aptar);

    /**
     * 第三方登录
     *
     * @param grantType        认证类型
     * @param clientId         客户端id
     * @param clientSecret     客户端密钥
     * @param deviceId         设备id
     * @param provider         第三方登录渠道
     * @param openAccessToken  第三方登录token
     * @param openId           openId
     * @param channel          渠道
     * @return token
     */
    @POST("oauth/token/open")
    @Multipart
    Observable<AccessToken2> thirdPartLogin(@Part("grant_type") RequestBody grantType,
                                                       @Part("client_id") RequestBody clientId,
                                                       @Part("client_secret") RequestBody clientSecret,
                                                       @Part("device_id") RequestBody deviceId,
                                                       @Part("provider") RequestBody provider,
                                                       @Part("open_access_token") RequestBody openAccessToken,
                                                       @Part("open_id") RequestBody openId,
                                                       @Part("channel") RequestBody channel);



    /****************************************Verification Code**********************************************/

    /**
     * 获取邮箱验证码
     *
     * @param email Email
     * @param level 类型
     * @return 验证码
     */
    @GET("hipspfm/hippius/v1/users/register-email/send-captcha")
    Observable<Captcha> getEmailCaptcha(@Query("email") String email, @Query("type")String level);

    /**
     * 获取手机验证码
     *
     * @param phone 手机
     * @param level 类型
     * @return 验证码
     */
    @GET("hipspfm/hippius/v1/users/register-phone/send-captcha")
    Observable<Captcha> getPhoneCaptcha(@Query("phone") String phone, @Query("internationalTelCode")String code,
                                        @Query("type")String level,
                                        @Query("captcha")String captcha,
                                        @Query("captchaKey")String captchaKey,
                                        @Query("captchaType")String captchaType);

    /**
     * 验证码验证
     *
     * @param account 账号,邮箱名,手机号
     * @param key 验证码key
     * @param captcha 验证码
     * @return 结果
     */
    @GET("iam/hippius/v1/users/public/mobile/phone-email/check-captcha")
    @Deprecated
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("account")String account, @Query("captchaKey")String key, @Query("captcha")String captcha);

    /**
     * 注册
     */
    @POST("hipspfm/hippius/v1/users/register")
    Observable<RegisterResponse> registerUser(@Query("lastCheckKey")String lastCheckKey, @Body RegisterInfo info);

    /**
     * 重置密码
     */
    @PUT("iam/hzero/v1/users/reset-password/by-account")
    Observable<retrofit2.Response<Response>> resetPassword(@Query("account")String email, @Query("password")String password,
                                                                @Query("captchaKey")String key, @Query("captcha")String captcha);

    /**
     * 获取登录的验证码
     *
     * @param phone 手机
     * @param tenCode 手机前缀code
     * @return 验证码
     */
    @GET("oauth/public/send-phone-captcha")
    Observable<LoginCaptcha> getLoginPhoneCaptcha(@Query("phone") String phone, @Query("internationalTelCode")String tenCode);


    /**
     * 手机验证码登录
     *
     * @param grantType        认证类型
     * @param clientId         客户端id
     * @param clientSecret     客户端密钥
     * @param deviceId         设备id
     * @param phone            手机号
     * @param sourceType       来源类型
     * @param userType         用户类型
     * @param captcha          验证码
     * @param captchaKey       验证码key
     * @return token
     */
    @POST("oauth/token/mobile")
    @Multipart
    Observable<AccessToken2> mobileCodeLogin(@Part("grant_type") RequestBody grantType,
                                                       @Part("client_id") RequestBody clientId,
                                                       @Part("client_secret") RequestBody clientSecret,
                                                       @Part("device_id") RequestBody deviceId,
                                                       @Part("phone") RequestBody phone,
                                                       @Part("source_type") RequestBody sourceType,
                                                       @Part("user_type") RequestBody userType,
                                                       @Part("captcha") RequestBody captcha,
                                                       @Part("captchaKey") RequestBody captchaKey);

    /**
     * 获取用户自身的信息
     *
     * @return 用户信息
     */
    @GET("iam/hzero/v1/users/self")
    Observable<UserInfo> getUserInfo();

    /**
     * 获取用户自身的信息
     *
     * @return 用户信息
     */
    @GET("hipspfm/hippius/v1/users/userSelfInfo")
    Observable<UserInfo> userSelfInfo();

    /**
     * 检查更新
     *
     * @param bundleId appBundleID
     * @param edition app版本
     * @param platform 平台
     * @param equipmentNumber 设备号
     * @param deviceBrand 设备品牌
     * @return 结果
     */
    @GET("hipsam/hippius/v1/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdate(@Query("bundleId")String bundleId, @Query("edition")String edition,
                                                  @Query("platform")String platform, @Query("ime")String equipmentNumber,
                                                  @Query("deviceBrand")String deviceBrand);

    /**
     *  检查更新
     *
     * @param bundleId appBundleID
     * @param edition app版本
     * @param platform 平台
     * @param equipmentNumber 设备号
     * @param deviceBrand 设备品牌
     * @return 结果
     */
    @GET("hipsam/hippius/v1/0/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdateOrg(@Query("bundleId")String bundleId, @Query("edition")String edition,
                                                     @Query("platform")String platform, @Query("ime")String equipmentNumber,
                                                     @Query("deviceBrand")String deviceBrand);

    /**
     * 上报设备ID
     *
     * @param info 设备信息
     * @return 设备结果信息
     */
    @POST("hipsdv/hippius/v1/device/collectDevice")
    Observable<DeviceResponse> collectDevice(@Body DeviceInfo info);

    /**
     * 查询设备状况
     *
     * @param imei 设备标识
     * @return 设备状态
     */
    @GET("hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice")
    Observable<UserDeviceStatus> getUserDeviceStatus(@Query("ime")String imei);

    /**
     * 获取IMtoken
     *
     * @param deviceID 平台
     * @return IM token
     */
    @GET("hipsmsg/v1/im/token")
    Observable<IMToken> getIMToken(@Query("platform")String deviceID);

    /**
     * 绑定第三方账号
     *
     * @param accessToken      当前登录token
     * @param grantType        认证类型
     * @param clientId         客户端id
     * @param clientSecret     客户端密钥
     * @param deviceId         设备id
     * @param provider         第三方登录渠道
     * @param openAccessToken  第三方登录token
     * @param openId           openId
     * @param channel          渠道
     * @return token
     */
    @POST("oauth/open-bind")
    @Multipart
    Observable<AccessToken2> bindThirdPart(@Query("access_token") String accessToken,
                                           @Part("grant_type") RequestBody grantType,
                                           @Part("client_id") RequestBody clientId,
                                           @Part("client_secret") RequestBody clientSecret,
                                           @Part("device_id") RequestBody deviceId,
                                           @Part("provider") RequestBody provider,
                                           @Part("open_access_token") RequestBody openAccessToken,
                                           @Part("open_id") RequestBody openId,
                                           @Part("channel") RequestBody channel);


    /**
     *  绑定手机号
     * @param captchaKey 验证码key
     * @param captcha 验证码
     * @param phone 手机号
     * @param internationalTelCode 手机前缀code
     * @param token Authorization头
     * @return 结果
     */
    @GET("hipspfm/hippius/v1/users/secondCheck/update")
    Observable<Response> bindPhone(@Query("captchaKey")String captchaKey, @Query("captcha")String captcha,
                                   @Query("phone")String phone, @Query("internationalTelCode")String internationalTelCode,
                                   @Header("Authorization") String token);
}
