/*
 * Declares the Retrofit endpoints the IM module calls, grouped around group lifecycle and
 * membership, group bulletins, muting, chat history search, file and image upload, message
 * collection and contact lookup. Retrofit builds the implementation, and each call returns an
 * RxJava Observable that performs the request once subscribed. Methods typed
 * Response<ResponseBody> hand back the raw HTTP status and body, so the caller decides success
 * itself. The others are converted into the declared model type. Most calls add a platform query
 * parameter alongside the path and body values.
 */
package com.zennomex.im.net;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.dto.CollectionMessageRequest;
import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.im.model.BanStatus;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.model.GroupBanInfo;
import com.zennomex.im.model.IMHistory;
import com.zennomex.im.model.IMHistoryContext;
import com.zennomex.im.model.ImHistoryDate;
import com.zennomex.im.model.MessageReadList;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.model.SimpleUserInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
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

public interface ApiService {
    /**
     * 获取聊天中对方的状态信息
     * @param userId 用户ID
     */
    @GET("hipsmsg/v1/im/users/imStatus")
    Observable<Response<ResponseBody>> getIMStatus(
            @Query("userId") String userId);

    /**
     * 创建一个群
     */
    @POST("hipsmsg/v1/im/groups")
    Observable<IMGroupInfo> createGroup(@Body GroupCreateInfo info, @Query("platform") String platform);

    /**
     * Sends a GroupCreateInfo body to the join path of an existing group, reusing the creation DTO
     * instead of a dedicated type.
     */
    @POST("hipsmsg/v1/im/groups/{group_id}/join")
    Observable<Response<ResponseBody>> inviteGroup(@Path("group_id") String groupId, @Body GroupCreateInfo info, @Query("platform") String platform);

    /**
     * Unlike quitGroupSelf, this carries a GroupCreateInfo body along with the group id.
     */
    @POST("hipsmsg/v1/im/groups/{group_id}/quit")
    Observable<Response<ResponseBody>> quitGroup(@Path("group_id") String groupId, @Body GroupCreateInfo requestObject, @Query("platform") String platform);

    /**
     * 获取群信息
     */
    @GET("hipsmsg/v1/im/groups/{groupId}")
    Observable<IMGroupInfo> getGroupInfo(@Path("groupId") String groupId, @Query("platform") String platform);

    /**
     * The IMGroupInfo body is sent with PUT to the same path getGroupInfo reads from.
     */
    @PUT("hipsmsg/v1/im/groups/{group_id}")
    Observable<Response<ResponseBody>> updateGroupInfo(@Path("group_id") String groupId, @Body IMGroupInfo updateGroupInfoBody, @Query("platform") String platform);

    /**
     * The type is fully qualified because retrofit2.Response is already imported under the short
     * name.
     */
    @POST("hipsmsg/v1/im/checkToken")
    Observable<com.zennomex.baselibrary.dto.Response> checkToken(@Query("userId") String userId, @Query("platform") String platform);

    /**
     * Reads the save_groups list, the same resource that saveToContact adds to and
     * deleteFromContact removes from.
     */
    @GET("hipsmsg/v1/im/groups/save_groups")
    Observable<ArrayList<IMGroupInfo>> getMyGroupList(@Query("platform") String platform);

    @GET("hipsmsg/v1/im/groups")
    Observable<ArrayList<IMGroupInfo>> getAllGroupList(@Query("platform") String platform);

    /**
     * This POST and the DELETE below share one path and differ only in HTTP method.
     */
    @POST("hipsmsg/v1/im/groups/{group_id}/save_groups")
    Observable<Response<ResponseBody>> saveToContact(@Path("group_id") String groupId, @Query("platform") String platform);

    @DELETE("hipsmsg/v1/im/groups/{group_id}/save_groups")
    Observable<Response<ResponseBody>> deleteFromContact(@Path("group_id") String groupId, @Query("platform") String platform);

    @POST("hipsmsg/v1/im/groups/{group_id}/quit_self")
    Observable<Response<ResponseBody>> quitGroupSelf(@Path("group_id") String groupId, @Query("platform") String platform);

    @POST("hipsmsg/v1/im/groups/{group_id}/dismiss")
    Observable<Response<ResponseBody>> dismissGroup(@Path("group_id") String groupId, @Query("platform") String platform);

    /**
     * The group id goes in the path and userId is sent as a query parameter, with no body.
     */
    @PUT("hipsmsg/v1/im/groups/{group_id}/changeOwner")
    Observable<Response<ResponseBody>> transferGroupOwner(@Path("group_id") String groupId, @Query("userId") String userId, @Query("platform") String platform);

    /**
     * The dates come back as plain strings, with no model type.
     */
    @POST("hipsmsg/v1/im/histories/date")
    Observable<ArrayList<String>> getHistoriesDate(@Body ImHistoryDate imHistory, @Query("platform") String platform);

    /**
     * Returns search results as SearchMessage items, the same type used by getHistoriesContext.
     */
    @POST("hipsmsg/v1/im/histories")
    Observable<ArrayList<SearchMessage>> getHistories(@Body IMHistory imHistory, @Query("platform") String platform);

    @POST("hipsmsg/v1/im/histories/context")
    Observable<ArrayList<SearchMessage>> getHistoriesContext(@Body IMHistoryContext historyContext, @Query("platform") String platform);

    @Multipart
    @POST("hfle/v1/files/multipart?bucketName=hipsimfile")
    Observable<String> uploadFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("hfle/v1/files/multipart?bucketName=hipsmsg")
    Observable<String> uploadImage(@Part MultipartBody.Part image);

    /**
     * The Bullet body is posted and the created Bullet is parsed from the response.
     */
    @POST("hipsmsg/v1/im/groups/{group_id}/bulletins")
    Observable<Bullet> createBullet(@Path("group_id") String group_id, @Body Bullet body, @Query("platform") String platform);

    @DELETE("hipsmsg/v1/im/groups/{group_id}/bulletins/{bulletin_id}")
    Observable<Response<ResponseBody>> deleteBullet(@Path("group_id") String groupId, @Path("bulletin_id") String bulletinId, @Query("platform") String platform);

    /**
     * Paged listing where page and size are sent as query integers.
     */
    @GET("hipsmsg/v1/im/groups/{group_id}/bulletins")
    Observable<ArrayList<Bullet>> getBulletList(@Path("group_id") String groupId, @Query("page") int page, @Query("size") int size, @Query("platform") String platform);

    /**
     * Overloads getBulletList. The extra bulletin_id path segment selects one bulletin's read
     * list, which is returned as MessageReadList.
     */
    @GET("hipsmsg/v1/im/groups/{group_id}/bulletins/{bulletin_id}/read_list")
    Observable<MessageReadList> getBulletList(@Path("group_id") String group_id, @Path("bulletin_id") String bulletin_id, @Query("platform") String platform);

    @GET("hipsmsg/v1/im/groups/{group_id}/bulletins/latest")
    Observable<Bullet> getLatestBullet(@Path("group_id") String groupId, @Query("platform") String platform);

    @GET("hipsmsg/v1/im/groups/all_ban_group")
    Observable<ArrayList<String>> getBanGroupList(@Query("platform") String platform);

    @POST("hipsmsg/v1/im/groups/{group_id}/ban_member")
    Observable<Response<ResponseBody>> banGroupMember(@Path("group_id") String groupId, @Query("userIds") String[] userIds, @Query("platform") String platform);

    @POST("hipsmsg/v1/im/groups/{group_id}/not_ban_member")
    Observable<Response<ResponseBody>> unBanGroupMember(@Path("group_id") String groupId, @Query("userIds") String[] userIds, @Query("platform") String platform);

    @GET("hipsmsg/v1/im/groups/{group_id}/ban_group")
    Observable<GroupBanInfo> queryBanList(@Path("group_id") String groupId, @Query("platform") String platform);

    @GET("hipsmsg/v1/im/groups/{group_id}/ban_status")
    Observable<BanStatus> getBanStatus(@Path("group_id") String groupId, @Query("platform") String platform);

    @POST("hipsmsg/v1/im/groups/{group_id}/bulletins/{bulletin_id}/read")
    Observable<Response<ResponseBody>> setBulletRead(@Path("group_id") String groupId, @Path("bulletin_id") String bulletinId, @Query("platform") String platform);

    @POST("hipsmsg/v1/im/groups/{group_id}/ban_group")
    Observable<Response<ResponseBody>> banGroup(@Path("group_id") String groupId, @Query("platform") String platform);

    @POST("hipsmsg/v1/im/groups/{group_id}/not_ban_group")
    Observable<Response<ResponseBody>> unBanGroup(@Path("group_id") String groupId, @Query("platform") String platform);

    /**
     * Collects one message identified by path id, type and send timestamp. The list-body overload
     * below takes CollectionMessageRequest items instead.
     */
    @Deprecated
    @POST("hipsmsg/v1/im/message_collect/{message_id}")
    Observable<Response<ResponseBody>> collectMessage(@Path("message_id") String messageId, @Query("type") String type, @Query("sendTimeStamp") long sendTimeStamp);

    @POST("hipsmsg/v1/im/message_collect")
    Observable<Response<ResponseBody>> collectMessage(@Body ArrayList<CollectionMessageRequest> collectMessage);

    /**
     * Uses the hipspfm prefix and sends no platform parameter, unlike the hipsmsg calls.
     */
    @GET("hipspfm/hippius/v1/contact/simple_detail")
    Observable<SimpleUserInfo> getSimpleUserInfo(@Query("employeeId") String employeeId, @Query("userId") String userId, @Query("groupId") String groupId);
}
