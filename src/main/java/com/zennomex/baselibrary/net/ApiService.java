/*
 * Declares the HTTP endpoints the library calls as a Retrofit interface; RetrofitClient.getService
 * turns it into request objects whose relative paths resolve against that client's base URL. Every
 * method returns an RxJava Observable, so nothing is sent until a caller subscribes. When created
 * through RetrofitClient, the Gson converter turns JSON bodies into the named beans. Methods
 * returning ResponseBody or retrofit2.Response give the caller the raw stream or the HTTP status
 * instead. The bearer token is added by RetrofitClient's interceptor, except on paths containing
 * /public/.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.activity.ThirdAuthCode;
import com.zennomex.baselibrary.activity.ThirdAuthInfo;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.CodeBeans;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.bean.SliderImageInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;
import com.zennomex.baselibrary.dto.MenuId;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 获取验证码key
     *
     * @return Captcha
     */
    @GET("hipspfm/hippius/v1/users/public/captcha-key")
    Observable<Captcha> getResetCaptchaKey();

    /**
     * 登出
     *
     * @return ResponseBody
     */
    @GET("hipspfm/hippius/v1/users/logout/{token}")
    Observable<ResponseBody> logout(@Header("Authorization") String authorization,
                                    @Path("token") String token,
                                    @Query("deviceId") String deviceId);

    /**
     * The literal 0 in the path is fixed, so every call requests the same URL.
     */
    @GET("hipsam/hippius/v1/option/0")
    Observable<ArrayList<Option>> getOptions();

    /**
     * 获取区号列表
     *
     * @return List<CodeBeans>
     */
    @GET("hipsam/hippius/v1/telephoneCode")
    Observable<List<CodeBeans>> getCodeBeans();

    /**
     * Same endpoint as the no-argument overload, with the keyword sent as the key query parameter.
     * Retrofit leaves out a query parameter whose value is null, so passing null makes the same
     * request as the overload above.
     */
    @GET("hipsam/hippius/v1/telephoneCode")
    Observable<List<CodeBeans>> getCodeBeans(@Query("key") String keyword);

    @GET("hipspfm/hippius/v1/contact/mailListV2")
    Observable<ArrayList<ContactMain>> getContactMainListV2();

    @GET("hipspfm/hippius/v1/thirdPartyLogin/getDetailByClientId")
    Observable<ThirdAuthInfo> getThirdDetailByClientId(@Query("clientId") String clientId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/oauth/api/user/thirdPartyCode")
    Observable<ThirdAuthCode> getThirdPartyCode(@Query("clientId") String clientId);

    /**
     * page and size are sent unchanged. Retrofit omits organizationId from the query when it is
     * null.
     */
    @GET("hipspfm/hippius/v1/contact/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContact(@Query("key") String keyword,
                                                                    @Query("page") int page,
                                                                    @Query("size") int pageSize,
                                                                    @Query("organizationId") String organizationId);

    @GET("hipspfm/v1/hips/captcha/slider/generateSlider")
    Observable<SliderImageInfo> getSliderImageInfo();

    /**
     * Wrapping the body in retrofit2.Response lets the caller read the status of the slider check.
     * A non-2xx reply then arrives through onNext rather than as an error.
     */
    @GET("hipspfm/v1/hips/captcha/slider/checkSlider")
    Observable<retrofit2.Response<ResponseBody>> checkCaptcha(@Query("xWidth") int xWidth,
                                                              @Query("captchaKey") String captchaKey);

    /**
     * 下载文件
     *
     * @param range       Range请求头
     * @param downloadUrl 下载路径
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String downloadUrl);


    @Streaming
    @Headers("Accept-Encoding:identity")
    @GET
    Observable<ResponseBody> download(@Url String downloadUrl);


    /**
     * The Org variants use the same paths as their counterparts with a literal 0 segment after
     * contact.
     */
    @GET("hipspfm/hippius/v1/contact/0/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContactOrg(@Query("key") String keyword,
                                                                       @Query("page") int page,
                                                                       @Query("size") int pageSize,
                                                                       @Query("organizationId") String organizationId);

    @GET("hipspfm/hippius/v1/contact/searchUnits")
    Observable<ContactSearch<ContactSearch.Unit>> searchUnit(@Query("key") String keyword,
                                                             @Query("page") int page,
                                                             @Query("size") int pageSize);

    @GET("hipspfm/hippius/v1/contact/0/searchUnits")
    Observable<ContactSearch<ContactSearch.Unit>> searchUnitOrg(@Query("key") String keyword,
                                                                @Query("page") int page,
                                                                @Query("size") int pageSize);

    @GET("hipspfm/hippius/v1/contact/{organizationId}/permission/units")
    Observable<UnitInfo> getUnitsInfoOrg(@Path("organizationId") String organizationId,
                                         @Query("unitId") String unitId);

    /**
     * unitLists is one string, so several unit ids must be joined by the caller before the call.
     */
    @GET("hipspfm/hippius/v1/contact/employeesByUnitIds")
    Observable<ArrayList<UnitInfo.Employee>> getUnitsEmps(@Query("unitLists") String unitLists);

    @GET("hipspfm/hippius/v1/contact/0/employeesByUnitIds")
    Observable<ArrayList<UnitInfo.Employee>> getUnitsEmpsOrg(@Query("unitLists") String unitLists);

    @GET("hipspfm/hippius/v1/contact/0/mailList")
    Observable<ArrayList<ContactMain>> getContactMainListOrg();

    /**
     * Unlike the Authorization-header logout above, the token travels as the access_token query
     * parameter, and the Response wrapper exposes the status.
     */
    @GET("oauth/logout")
    Observable<retrofit2.Response<ResponseBody>> logout(@Query("access_token") String token);

    /**
     * Response<Void> discards any body; the caller gets only status and headers.
     */
    @POST("hipsst/hippius/v1/subMenuUsageSurvey/collectSubMenuSurvey")
    Observable<retrofit2.Response<Void>> collectSubMenuSurvey(@Body MenuId dtoHistory);

    @POST("hipsst/hippius/v1/subMenuHotfixSurvey/collectHotfixSurveyV2")
    Observable<HotfixResponse> collectHotfixSurvey(@Body Hotfix dtoHotfix);

    /**
     * The /public/ in this path keeps RetrofitClient's interceptor from attaching a bearer token,
     * as with the captcha-key call at the top.
     */
    @GET("oauth/public/captcha-code")
    Observable<Captcha> getImgCaptchaKey();
}
