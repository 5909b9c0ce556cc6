/*
 * Declares Retrofit endpoints, each returning an RxJava Observable, for group message read
 * receipts and for a conversation's do-not-disturb setting.
 */
package com.zennomex.himlib.net;

import com.zennomex.himlib.bean.MsgReadNumList;
import com.zennomex.himlib.bean.ReadList;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 查询群聊消息已读人员列表
     */
    @GET("hims/v1/hippius/queryRead")
    Observable<ReadList> getGroupMsgReadList(@Query("messageId") String msgUid);

    /**
     * 查询群聊消息已读人员数量
     */
    @POST("hims/v1/hippius/queryReadCount")
    Observable<MsgReadNumList> getGroupMsgReadNum(@Body String[] ids);

    /**
     * Returns the raw Response rather than a parsed body, so callers must check the HTTP status
     * themselves.
     */
    @GET("hipsmsg/v1/im/mute")
    Observable<Response<ResponseBody>> setChatDND(@Query("platform") String platform,
                                                  @Query("targetId") String conversationId,
                                                  @Query("group") boolean isGroup,
                                                  @Query("mute") boolean isDNDMode);
}
