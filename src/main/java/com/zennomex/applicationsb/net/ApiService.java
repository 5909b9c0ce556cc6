/*
 * Declares the Retrofit HTTP endpoints that the presenters call, each returning an RxJava
 * Observable that sends its request only once subscribed. Presenters get an implementation from
 * RetrofitClient.getService(ApiService.class), subscribe on the io scheduler and observe on the
 * main thread. The paths are relative, so they resolve against the base URL that RetrofitClient
 * configures.
 */
package com.zennomex.applicationsb.net;

import com.zennomex.baselibrary.bean.AppAdsInfo;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.dto.SortMenuInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Still declared but marked deprecated; the ad lookup in BaseApplicationPresenter calls
     * getAppAdsInfo2, which returns a list instead of a single object.
     */
    @Deprecated
    @GET("hipsam/hippius/v1/ads/checkStatus")
    Observable<AppAdsInfo> getAppAdsInfo(@Query("organizationId") String organizationId);

    /**
     * showType selects the kind of entry returned; BaseApplicationPresenter passes "banner".
     */
    @GET("hipsam/hippius/v1/banner/getBannerOrSplash")
    Observable<ArrayList<Banner>> getBannerOrSplash(@Query("showType") String showType,@Query("organizationId") String organizationId);

    /**
     * Both sort endpoints post a SortMenuInfo body holding an organization id and menu id/sequence
     * items, and reply with a generic Response whose failure flag callers check.
     */
    @POST("hipssm/hippius/v1/submenuAttach/sortMainMenu")
    Observable<Response> sortAreaMenu(@Body SortMenuInfo sortMenuInfo);

    @POST("hipssm/hippius/v1/submenuAttach/sortCommonMenu")
    Observable<Response> sortCommonMenu(@Body SortMenuInfo sortMenuInfo);

    @GET("hipssm/hippius/v1/subapp-messages/list")
    Observable<ArrayList<MenuUnReadInfo>> getMenuUnReadInfos(@Query("menuIds") String menuIds);

    @GET("hipssm/hippius/v1/submenu/appUpdateSceForOneToMany")
    Observable<Menus> getMenus();

    @GET("hipsmsg/v1/appMessages/user/newestTwoMessages")
    Observable<ArrayList<Message>> getLatestChannelMessageList(@Query("direction") String direction,
                                                               @Query("count") int count,@Query("organizationId") String organizationId,@Query("baseOnMsgId") String baseOnMsgId,@Query("ignoreBase") boolean ignoreBase);

    @GET("hipssm/hippius/v1/menuMaintenance/getMenuMaintenance")
    Observable<ArrayList<AppMaintenanceList>> getMaintenanceList();

    @GET("hipsam/hippius/v1/ads/checkStatusV2")
    Observable<ArrayList<AppAdsInfo2>> getAppAdsInfo2(@Query("organizationId") String organizationId);

}
