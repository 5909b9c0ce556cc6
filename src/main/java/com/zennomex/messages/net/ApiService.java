/*
 * Declares the HTTP endpoints of the messaging feature for Retrofit, with one request per method
 * and paths relative to the client's base URL. @Query, @Path and @Body arguments fill the query
 * string, the path segments and the request body. Every call returns an RxJava Observable, so
 * nothing is sent until a caller subscribes, and the caller picks the threads. Results arrive
 * either as parsed beans or, where only the outcome matters, inside Retrofit's Response wrapper,
 * which exposes the HTTP status. Three methods share the name collectMessage and are told apart by
 * their parameter lists.
 */
package com.zennomex.messages.net;

import com.zennomex.baselibrary.bean.GroupMsgMenus;
import com.zennomex.baselibrary.bean.GroupSearch;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.MsgSearch;
import com.zennomex.baselibrary.bean.ScanLoginResult;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.bean.UserMessage;
import com.zennomex.baselibrary.dto.AdMessage;
import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.dto.CollectionMessageRequest;
import com.zennomex.baselibrary.dto.MenuClickMsg;
import com.zennomex.baselibrary.dto.MsgOp;
import com.zennomex.baselibrary.dto.PageCollection;
import com.zennomex.baselibrary.dto.PageSearch;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("hipsmsg/v1/appGroupMenu/getGroupMenu")
    Observable<GroupMsgMenus> getGroupMsgMenus(@Query("groupId") String groupId);


    @GET("hipsmsg/v1/appMessages/user/group?onlyUnread=true")
    Observable<ArrayList<TenantMsgGroup>> getMessageGroups();

    /**
     * Pages through a group's messages. count limits the page size, and baseOnMsgId, direction and
     * ignoreBase are passed to the server unchanged.
     */
    @GET("hipsmsg/v1/appMessages/user/lazyload")
    Observable<ArrayList<Message>> getMessageList(@Query("direction") String direction,
                                                  @Query("count") int count,
                                                  @Query("groupId") String groupId,
                                                  @Query("baseOnMsgId") String baseOnMsgId,
                                                  @Query("ignoreBase") boolean ignoreBase);


    /**
     * The LinkedHashMap keeps entries in the order they are parsed from the response, so callers
     * that walk it see that order.
     */
    @GET("hipsmsg/v1/message/group/self/all")
    Observable<LinkedHashMap<String, ArrayList<MsgGroupInfo>>> getAllChannel();


    @GET("hipsmsg/v1/message/group/self/me")
    Observable<LinkedHashMap<String, ArrayList<MsgGroupInfo>>> getSubscribedChannel(@Query("param") String param);


    @POST("hipsmsg/v1/appMessages/user/send")
    Observable<Message> sendTextMsg(@Body UserMessage menuMsg);


    @POST("hipsmsg/v1/appGroupMenu/sendGroupMenuMsg")
    Observable<com.zennomex.baselibrary.dto.Response> getMenuMsg(@Body MenuClickMsg menuClickMsg);


    /**
     * Response<Void> discards the body, so callers can only check the HTTP status.
     */
    @PATCH("hipsmsg/v1/appMessages/user/read-flag/{messageId}")
    Observable<Response<Void>> setMessagesRead(@Path("messageId") String messageId);


    @DELETE("hipsmsg/v1/appMessages/user/{messageId}")
    Observable<Response<Void>> deleteGroupMessage(@Path("messageId") String messageId);


    /**
     * This overload and the message_id overload below are deprecated; the overload that takes a
     * list body is the one left undeprecated.
     */
    @Deprecated
    @POST("hipsmsg/v1/appMessages/user/{messageId}/collect")
    Observable<Response<Void>> collectMessage(@Path("messageId") String messageId,
                                              @Query("collected") boolean collect,
                                              @Body MsgOp msg);


    @GET("hipsmsg/v1/appMessages/user/revertMessages")
    Observable<ArrayList<String>> getRevertList();


    @Deprecated
    @POST("hipsmsg/v1/appMessages/user/myCollect")
    Observable<ArrayList<AdMessage>> myCollection(@Body PageCollection page);


    /**
     * The first argument is sent as the type parameter and the second as page, despite the Java
     * names.
     */
    @GET("hipsmsg/v1/im/message_collect")
    Observable<ArrayList<CollectionMessage>> getCollections(@Query("type") String page,
                                                            @Query("page") int pageIndex,
                                                            @Query("size") int size,
                                                            @Query("platform") String platform);

    @Deprecated
    @POST("hipsmsg/v1/im/message_collect/{message_id}")
    Observable<Response<ResponseBody>> collectMessage(@Path("message_id") String message_id,
                                                      @Query("type") String type,
                                                      @Query("sendTimeStamp") long sendTimeStamp);

    /**
     * Sends several collect requests in one call, serialized as a single array body.
     */
    @POST("hipsmsg/v1/im/message_collect")
    Observable<Response<ResponseBody>> collectMessage(@Body ArrayList<CollectionMessageRequest> requests);


    @DELETE("hipsmsg/v1/im/message_collect")
    Observable<Response<ResponseBody>> deleteCollectMsg(@Query("collectMessageId") String collectMessageId);


    @POST("hipsmsg/v1/push/setting/dnd")
    Observable<MsgGroupDnd> setGroupDnd(@Body MsgGroupDnd dnd);

    /**
     * The second argument is sent as the type query parameter, whatever its Java name suggests.
     */
    @POST("oauth/api/user/scanCode")
    Observable<ScanLoginResult> scanLogin(@Query("qrCodeId") String qrCodeId,
                                          @Query("type") String confirm);

    @GET("hipsmsg/v1/message/group/self/viewUrl")
    Observable<Response<ResponseBody>> clickUrlMsg(@Query("urlMsgId") String urlMsgId);

    /**
     * Wraps the app's own Response bean inside Retrofit's Response, so callers get both the HTTP
     * status and the parsed body. The fully qualified name keeps the two Response types apart.
     */
    @PUT("hipsmsg/v1/appMessages/user/read-flag/all")
    Observable<Response<com.zennomex.baselibrary.dto.Response>> cleanUnreadMessage();

    @GET("hipsmsg/v1/appMessages/user/group/{groupId}")
    Observable<MsgGroupInfo> queryMessageGroupDetail(@Path("groupId") String groupId);

    @POST("hipsmsg/v1/message/group/self/queryHistoryMessage")
    Observable<ArrayList<Message>> queryHistoryMessage(@Body PageSearch pageSearch);

    @GET("hipsmsg/v1/message/group/self/subscribe")
    Observable<com.zennomex.baselibrary.dto.Response> setChannelSubscribe(@Query("groupId") String groupId);

    /**
     * platform=Jpush is fixed in the URL, and param, page and size are appended after it.
     * AllSearchFragPresenter asks for page 0 with size 3.
     */
    @GET("hipsmsg/v1/im/groups/search?platform=Jpush")
    Observable<ArrayList<GroupSearch>> searchGroup(@Query("param") String param,
                                                      @Query("page") int page,
                                                      @Query("size") int size);

    /**
     * A POST with no body: all of its inputs travel in the query string.
     */
    @POST("hipsmsg/v1/im/histories/main?platform=Jpush")
    Observable<ArrayList<MsgSearch>> searchMsg(@Query("param") String param,
                                               @Query("page") int page,
                                               @Query("size") int size);

    /**
     * Posts a list of group ids as the body and receives a list of strings back.
     */
    @POST("hipsmsg/v1/message/group/self/queryDisableGroup")
    Observable<ArrayList<String>> queryDisableGroup(@Body ArrayList<String> ids);
}
