/*
 * Declares the Retrofit HTTP endpoints for contacts, external users, tags, devices, business
 * cards, third-party binding and phone changes, each returning an RxJava Observable that sends its
 * request once subscribed. Paths are relative to the base URL of the Retrofit instance that builds
 * the implementation, except getQRCode, whose URL is passed in whole. Methods typed
 * Response<ResponseBody> or Response<Void> hand callers the raw HTTP response so they can check
 * the status, while the others deliver a converted body. Several calls share one path, a GET
 * reading and a POST or PUT writing the same resource.
 */
package com.zennomex.contacts.net;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.ChoiceItem;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.CountryGroup;
import com.zennomex.baselibrary.bean.DeviceManageInfo;
import com.zennomex.baselibrary.bean.ExternalConfig;
import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.bean.ExternalContactList;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.NewContactDetailInfo;
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.bean.ShareRequest;
import com.zennomex.baselibrary.bean.ShareResponse;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.ThirdPartUnbind;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.ContactOtherRequestDto;
import com.zennomex.baselibrary.dto.ExternalSearchDto;
import com.zennomex.baselibrary.dto.InviteManageDTO;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.LastCheckKey;
import com.zennomex.baselibrary.dto.OperationDevice;
import com.zennomex.baselibrary.dto.PropertyValue;
import com.zennomex.baselibrary.dto.TenantEmployeeId;
import com.zennomex.baselibrary.dto.UpdateDeviceName;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Reads one page of external users; page and size go out as query parameters, so the paging
     * base and any size limit are whatever the server applies.
     */
    @GET("hipsmsg/v1/im/external-users/list")
    Observable<ExternalContactList> getExternalUserList(@Query("page") int page, @Query("size") int size);

    /**
     * Shares its path with saveConfig: this GET reads the ExternalConfig that saveConfig posts
     * back as a converted request body.
     */
    @GET("hipsmsg/v1/im/external-users/config")
    Observable<ExternalConfig> getConfig();

    /**
     * Deletion is a POST with the user id in the query string, not a DELETE; wrapping the result
     * in Response means Retrofit emits non-2xx replies to the caller instead of signalling an
     * error, so the status must be checked.
     */
    @POST("hipsmsg/v1/im/external-users/delete")
    Observable<Response<ResponseBody>> deleteExternalContact(@Query("userId") String userId);

    @POST("hipsmsg/v1/im/external-users/config")
    Observable<Response<ResponseBody>> saveConfig(@Body ExternalConfig externalConfig);

    /**
     * The literal 0 path segment is what separates this call from getContactMainListV2, which has
     * no such segment; both decode to a list of ContactMain.
     */
    @GET("hipspfm/hippius/v1/contact/0/mailList")
    Observable<ArrayList<ContactMain>> getContactMainListOrg();

    /**
     * lovCode selects which value list the server returns, decoded as a flat list of ChoiceItem.
     */
    @GET("hpfm/v1/lovs/value")
    Observable<ArrayList<ChoiceItem>> getContactChoiceList(@Query("lovCode") String code);

    /**
     * Together with saveNewContactProperties this forms a read-then-write pair over one
     * NewContactDetailInfo, fetched here by userId.
     */
    @GET("hipsmsg/v1/im/external-users/properties-detail")
    Observable<NewContactDetailInfo> getNewContactProperties(@Query("userId") String userId);

    @POST("hipsmsg/v1/im/external-users/properties-update")
    Observable<Response<ResponseBody>> saveNewContactProperties(@Body NewContactDetailInfo newContactDetailInfo);

    /**
     * The four search methods starting here share the key, page and size query shape; each Org
     * variant adds only the 0 path segment, and the ContactSearch type argument decides whether
     * hits decode as units or employees.
     */
    @GET("hipspfm/hippius/v1/contact/searchUnits")
    Observable<ContactSearch<ContactSearch.Unit>> searchUnit(@Query("key") String key, @Query("page")  int page, @Query("size") int size);

    @GET("hipspfm/hippius/v1/contact/0/searchUnits")
    Observable<ContactSearch<ContactSearch.Unit>> searchUnitOrg(@Query("key") String key, @Query("page")  int page, @Query("size") int size);

    @GET("hipspfm/hippius/v1/contact/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContact(@Query("key") String key, @Query("page")  int page, @Query("size") int size);

    @GET("hipspfm/hippius/v1/contact/0/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContactOrg(@Query("key") String key, @Query("page")  int page, @Query("size") int size);

    /**
     * Although a POST, this sends no body: key, page and size all travel in the query string,
     * unlike searchExternalUserList, which posts an ExternalSearchDto.
     */
    @POST("hipsmsg/v1/im/external-users/search")
    Observable<ContactSearch<ExternalContact>> searchExternalUsers(@Query("key") String key, @Query("page") int page, @Query("size") int size);

    @POST("hipsmsg/v1/im/external-users/query")
    Observable<ArrayList<ExternalContact>> searchExternalUserList(@Body ExternalSearchDto externalSearchDto);

    @POST("hipsmsg/v1/im/external-users/invite")
    Observable<Response<ResponseBody>> inviteNewContact(@Body ContactOtherRequestDto contactOtherRequestDto);

    /**
     * Posts an InviteManageDTO and returns only the raw response, so any outcome must be read from
     * its status or body.
     */
    @POST("hipsmsg/v1/im/external-users/invite-manage")
    Observable<Response<ResponseBody>> inviteManage(@Body InviteManageDTO inviteManageDTO);


    /**
     * The boolean is written into the query as true or false, choosing which invite list the
     * server returns.
     */
    @GET("hipsmsg/v1/im/external-users/invite-list")
    Observable<ArrayList<NewContactInfo>> inviteList(@Query("selfInvite") boolean selfInvite);


    /**
     * Looks a contact up from a card token rather than a search key, and returns a single
     * ContactOtherSearch rather than a list.
     */
    @GET("hipsmsg/v1/im/external-users/invite-by-card")
    Observable<ContactOtherSearch> inviteByCard(@Query("cardToken") String cardToken);

    @GET("hipsmsg/v1/im/external-users/invite-query")
    Observable<ArrayList<ContactOtherSearch>> searchOtherContactList(@Query("key") String key);

    /**
     * The tenant argument fills the {tenantId} segment; Retrofit URL-encodes it, so a slash in the
     * value does not add a path level.
     */
    @GET("hipspfm/hippius/v1/{tenantId}/qrCode/listForAPP")
    Observable<ArrayList<QRCodeInfo>> getMyQRCode(@Path("tenantId") String tenant);

    /**
     * The only method without a fixed path: the token argument is used as the request URL itself,
     * resolved against the base URL when relative, and the QRCode is posted as the body.
     */
    @POST
    Observable<QRCode> getQRCode(@Url String token, @Body QRCode qrCode);

    /**
     * Retrofit leaves out any query parameter whose value is null, so callers can pass null for
     * identifiers they lack; the tenantId argument goes out under the name organizationId.
     */
    @GET("hipspfm/hippius/v1/contact/detailV2")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfos(
            @Query("employeeId") String employeeId,
            @Query("employeeNum") String employeeNum,
            @Query("organizationId") String tenantId,
            @Query("userId") String userId,
            @Query("type") String type);

    /**
     * Takes the same parameters as getTenantUserInfos but calls the 0/detail path instead of
     * detailV2.
     */
    @GET("hipspfm/hippius/v1/contact/0/detail")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfosOrg(
            @Query("employeeId") String employeeId,
            @Query("employeeNum") String employeeNum,
            @Query("organizationId") String tenantId,
            @Query("userId") String userId,
            @Query("type") String type);

    @GET("hipspfm/hippius/v1/countries/all")
    Observable<ArrayList<CountryGroup>> getCountryList();

    /**
     * getRegion and getRegionList take the same countryId and regionId pair; this one decodes a
     * single Region, the other a list.
     */
    @GET("hipspfm/hippius/v1/countries/region")
    Observable<Region> getRegion(@Query("countryId") String countryId,@Query("regionId") String regionId);

    @GET("hipspfm/hippius/v1/countries/listRegions")
    Observable<ArrayList<Region>> getRegionList(@Query("countryId") String countryId,@Query("regionId") String regionId);

    /**
     * Sends a TenantEmployeeId body with PUT and returns only the raw response for status
     * checking.
     */
    @PUT("hipspfm/hippius/v1/tenant/joinTenant")
    Observable<Response<ResponseBody>> joinTenant(@Body TenantEmployeeId tenantEmployeeId);


    /**
     * The bucket name is fixed in the path's query string, and because the Part is unnamed the
     * MultipartBody.Part passed in must carry its own Content-Disposition header, as parts built
     * with MultipartBody.Part.createFormData do.
     */
    @Multipart
    @POST("hfle/v1/files/multipart?bucketName=public")
    Observable<String> uploadImage(@Part MultipartBody.Part image);

    /**
     * Its LastCheckKey result type matches the lastCheckKey argument taken by the phone-change
     * methods further down.
     */
    @GET("iam/hzero/v1/users/password/pre-validate")
    Observable<LastCheckKey> checkPassword(@Query("password") String password);

    @GET("hipsmsg/v1/im/external-users/sys-config")
    Observable<ExternalSysConfig> getExternalSysConfig();


    /**
     * Only the access token goes in the query string; every other value is a named multipart form
     * field, so each must be wrapped as a RequestBody before the call.
     */
    @Multipart
    @POST("oauth/open-bind")
    Observable<AccessToken2> bindThirdPart(@Query("access_token") String accessToken,
                                           @Part("grant_type") RequestBody grantType,
                                           @Part("client_id") RequestBody client_id,
                                           @Part("client_secret") RequestBody client_secret,
                                           @Part("device_id") RequestBody device_id,
                                           @Part("provider") RequestBody provider,
                                           @Part("open_access_token") RequestBody open_access_token,
                                           @Part("open_id") RequestBody open_id);

    /**
     *  在 bindThirdPart 基础上添加了绑定手机
     */
    @Multipart
    @POST("oauth/open-bind")
    Observable<AccessToken2> bindThirdPartNew(
                                           @Query("access_token") String accessToken,
                                           @Part("grant_type") RequestBody grantType,
                                           @Part("client_id") RequestBody client_id,
                                           @Part("client_secret") RequestBody client_secret,
                                           @Part("device_id") RequestBody device_id,
                                           @Part("provider") RequestBody provider,
                                           @Part("open_access_token") RequestBody open_access_token,
                                           @Part("open_id") RequestBody open_id,
                                           @Part("phone") RequestBody phone,
                                           @Part("user_type") RequestBody user_type,
                                           @Part("source_type") RequestBody source_type,
                                           @Part("captcha") RequestBody captcha,
                                           @Part("captchaKey") RequestBody captchaKey);


    /*绑定手机时获取验证码，此方法不校验验证码是否正确*/
    @GET("oauth/public/send-phone-captcha")
    Observable<LoginCaptcha> sendThirdPartCheckCodeCaptcha(@Query("phone") String phone,
                                                           @Query("internationalTelCode") String internationalTelCode);


    /**
     * Lists the third-party accounts bound to the current user; unBindThirdAccount below removes
     * one by posting a ThirdPartUnbind body.
     */
    @GET("iam/hzero/v1/user-open-account")
    Observable<ArrayList<BindThirdPartInfo>> getUserThirdPartInfo();

    @POST("iam/hzero/v1/user-open-account/unbind")
    Observable<Response<ResponseBody>> unBindThirdAccount(@Body ThirdPartUnbind beans);

    //更新组织员工信息
    @PUT("hipspfm/hippius/v1/contact/{tenantId}/detail/{staffId}")
    Observable<com.zennomex.baselibrary.dto.Response> updateStaffInfo(@Path("tenantId") String tenantId,
                                                              @Path("staffId") String staffId,
                                                              @Body PropertyValue property);

    @GET("hipspfm/hippius/v1/contact/mailListV2")
    Observable<ArrayList<ContactMain>> getContactMainListV2();

    /**
     * organizationId fills the path, while unitId is a query parameter that Retrofit drops when
     * null.
     */
    @GET("hipspfm/hippius/v1/contact/{organizationId}/permission/units")
    Observable<UnitInfo> getUnitsInfoOrg(@Path("organizationId") String organizationId,
                                            @Query("unitId") String unitId);

    /** 所有标签 */
    @GET("hipsmsg/v1/im/external-tag/get-all-tags")
    Observable<ArrayList<TagGroup>> getAllTags();

    /** 创建标签/编辑标签 */
    @POST("hipsmsg/v1/im/external-tag/create-or-update")
    Observable<Response<ResponseBody>> updateCreateOrUpdate(@Body TagGroup TagGroup);

    /** 删除标签 */
    @DELETE("hipsmsg/v1/im/external-tag/delete-group")
    Observable<Response<ResponseBody>> deleteGroup(@Query("groupId")String groupId);


    /** 更新设备名称 */
    @PUT("hipsdv/hippius/v1/app/devices/update")
    Observable<Response<ResponseBody>> updateDeviceName(@Body UpdateDeviceName deviceName);

    /** 查询所有设备 */
    @GET("hipsdv/hippius/v1/app/devices")
    Observable<ArrayList<DeviceManageInfo>> getDevices();

    /**
     * 操作设备
     * */
    @POST("hipsdv/hippius/v1/app/devices/operation")
    Observable<Response<ResponseBody>> operationDevice(@Body ArrayList<OperationDevice> operationDevice);

    /**
     * getSMSCodeForUpdatePhone sends the same two values plus a dialing code and captcha fields to
     * the hipspfm path.
     */
    @Deprecated
    @GET("iam/hzero/v1/users/phone-new/send-captcha")
    Observable<Captcha> getCaptchaForUpdatePhone(@Query("lastCheckKey") String lastCheckKey, @Query("phone") String phone);

    /**
     * Besides lastCheckKey and phone this passes the international dialing code and a captcha
     * answer with its key and type, each left out of the query when null.
     */
    @GET("hipspfm/hippius/v1/users/phone-new/send-captcha")
    Observable<Captcha> getSMSCodeForUpdatePhone(@Query("lastCheckKey") String lastCheckKey, @Query("phone") String phone, @Query("internationalTelCode") String iCode, @Query("captcha") String captcha, @Query("captchaKey") String captchaKey, @Query("captchaType") String captchaType);

    /**
     * Counterpart of validateSMSCaptchaForUpdatePhone, which takes the same four parameters but
     * decodes an UpdatePhoneValidateInfo instead of a raw response.
     */
    @Deprecated
    @GET("iam/hzero/v1/users/phone-new/validate-captcha")
    Observable<Response<ResponseBody>> validateCaptchaForUpdatePhone(@Query("lastCheckKey") String lastCheckKey, @Query("captchaKey") String captchaKey, @Query("captcha") String captcha, @Query("phone") String phone);

    @GET("hipspfm/hippius/v1/users/phone-new/validate-captcha")
    Observable<UpdatePhoneValidateInfo> validateSMSCaptchaForUpdatePhone(@Query("lastCheckKey") String lastCheckKey, @Query("captchaKey") String captchaKey, @Query("captcha") String captcha, @Query("phone") String phone);

    /**
     * Although it changes data this is a GET, so every value, the captcha included, travels in the
     * URL query.
     */
    @GET("hipspfm/hippius/v1/users/phone-new/update")
    Observable<Response<ResponseBody>> updatePhone(@Query("lastCheckKey") String lastCheckKey, @Query("phone") String phone, @Query("internationalTelCode") String iCode, @Query("captcha") String captcha);

    /**
     * Returns the project's own Response DTO, as updateStaffInfo does; the fully qualified name
     * avoids a clash with the imported retrofit2.Response.
     */
    @POST("hipspfm/hippius/v1/users/update")
    Observable<com.zennomex.baselibrary.dto.Response> updateUserInfo(@Body KeyValue bean);

    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfo(@Path("userId") String userId);

    /**
     * Declares the same path and parameter as getUserInfo, so the two methods send identical
     * requests.
     */
    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfoOrg(@Path("userId") String userId);

    /**
     * Response<Void> discards the body, leaving the caller only the status and headers.
     */
    @PUT("hipspfm/hippius/v1/tenant/setMasterTenant/{userId}/{organizationId}")
    Observable<Response<Void>> setMasterTenant(@Path("userId")String userId, @Path("organizationId")String organizationId);

    @POST("hipspfm/hippius/v1/employee-users/shareCard")
    Observable<ShareResponse> shareCallingCard(@Body ShareRequest shareRequest);

    /**
     * getSaveCard, saveBussinessCard and deleteBussinessCard all use the business_cards/self path
     * and differ by GET, POST and DELETE; saving takes only the chosen card's id as a query
     * parameter.
     */
    @GET("hipsam/hippius/v1/business_cards/self")
    Observable<BusinessCards> getSaveCard();

    /**
     * Lists cards from the business_cards path itself rather than its self sub-path.
     */
    @GET("hipsam/hippius/v1/business_cards")
    Observable<ArrayList<BusinessCards>> getBussinessCard();

    @POST("hipsam/hippius/v1/business_cards/self")
    Observable<Response<ResponseBody>> saveBussinessCard(@Query("cardId") String cardId);

    @DELETE("hipsam/hippius/v1/business_cards/self")
    Observable<Response<ResponseBody>> deleteBussinessCard();

    // 删除所有徽标
    @GET("hipsmsg/v1/im/external-users/clear-all-badge")
    Observable<Response<ResponseBody>> clearAllBadge();

    /**
     * Reads badge state as a BadgeInfo; clearAllBadge above shares the external-users prefix and
     * returns only a raw response.
     */
    @GET("hipsmsg/v1/im/external-users/get-badge")
    Observable<BadgeInfo> getBadge();

    /**
     * platform is sent as a query parameter and the reply decodes to an IMToken.
     */
    @GET("hipsmsg/v1/im/token")
    Observable<IMToken>  getIMToken(@Query("platform")String platform);
}
