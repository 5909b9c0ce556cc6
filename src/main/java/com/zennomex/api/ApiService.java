/*
 * Retrofit endpoint that POSTs group-creation details as the request body and emits the created IM
 * group as an Observable.
 */
package com.zennomex.api;

import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.bean.PluginIMGroupInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("hipsmsg/v1/im/groups?platform=Jpush")
    Observable<PluginIMGroupInfo> createGroup(@Body GroupCreateInfo info);
}
