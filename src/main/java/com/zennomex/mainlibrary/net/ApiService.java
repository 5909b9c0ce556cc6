/*
 * Retrofit interface that declares HTTP endpoints, each returning an RxJava Observable that
 * performs the request when subscribed. Three methods wrap the result in Response so callers can
 * read the HTTP status and a possibly null body; the rest decode the body straight into a bean or
 * list. Several endpoints come in pairs whose paths differ by a literal "0" segment, and the
 * presenter picks one by Constants.MULTI_TENANT.
 */
package com.zennomex.mainlibrary.net;

import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserDeviceStatus;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 收集设备信息
     */
    @POST("hipsdv/hippius/v1/device/collectDevice")
    Observable<DeviceResponse> collectDevice(@Body DeviceInfo info);

    /**
     * 设置Hzero后台语言
     */
    @PUT("iam/hzero/v1/users/default-language")
    Observable<Response<ResponseBody>> setHzeroLanguage(@Query("language") String language);

    /**
     * 收集用户满意度调查信息
     */
    @GET("hipsst/hippius/v1/userSurvey/collectUserSurvey")
    Observable<Response<Void>> collectUserSurvey();

    /**
     * 检查应用版本
     */
    @GET("hipsam/hippius/v1/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdate(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform, @Query("ime") String ime, @Query("deviceBrand") String deviceBrand);

    /**
     * Same query as checkAppUpdate, but the path has an extra "0" segment; the presenter uses it
     * when Constants.MULTI_TENANT is false.
     */
    @GET("hipsam/hippius/v1/0/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdateOrg(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform, @Query("ime") String ime, @Query("deviceBrand") String deviceBrand);

    /**
     * Public-path variant of the update check that sends no ime parameter.
     */
    @GET("hipsam/hippius/v1/apps/public/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdatePublic(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform, @Query("deviceBrand") String deviceBrand);

    /**
     * The presenter calls this with "splash", "video" and "0" and uses the same three values in
     * its cache key.
     */
    @GET("hipsam/hippius/v1/banner/getBannerOrSplash")
    Observable<ArrayList<AdsInfo>> getBannerOrSplash(@Query("showType") String showType, @Query("splashType") String splashType, @Query("organizationId") String organizationId);

    /**
     * Takes no parameters; the presenter caches the result under USER_SELF_INFO.
     */
    @GET("hipspfm/hippius/v1/users/userSelfInfo")
    Observable<UserInfo> userSelfInfo();

    @GET("hipspfm/hippius/v1/contact/detailV2")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfos(@Query("employeeId") String employeeId, @Query("organizationId") String organizationId);

    /**
     * Wrapped in Response so the caller can branch on status 200 versus 204 and handle a null
     * body.
     */
    @GET("hipsam/hippius/v1/themes/checkStatus")
    Observable<Response<AppTheme>> getAppTheme(@Query("organizationId") String organizationId);

    /**
     * Retrofit substitutes userId into the path and rejects a null value with
     * IllegalArgumentException.
     */
    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfo(@Path("userId") String userId);

    @GET("hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice")
    Observable<UserDeviceStatus> getUserDeviceStatus(@Query("ime") String ime);

    /**
     * Path counterpart of getTenantUserInfos, used when Constants.MULTI_TENANT is false.
     */
    @GET("hipspfm/hippius/v1/contact/0/detail")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfosOrg(@Query("employeeId") String employeeId, @Query("organizationId") String organizationId);

    /**
     * Declares the same path and parameter as getUserInfo, so both issue identical requests.
     */
    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfoOrg(@Path("userId") String userId);
}
