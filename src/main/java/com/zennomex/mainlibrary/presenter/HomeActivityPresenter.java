/*
 * Presenter for an IHomeActivity view that loads app-wide settings and data at startup and hands
 * the results to the view, to Hippius config and to sticky RxBus events. Constructing it starts a
 * device-info upload. Other public methods cover the update check, theme lookup, splash ad sync,
 * user and tenant info loading, the user survey and the server language setting. Most reads go
 * through HttpCache first and fall back to ApiService only on a miss; user info is also stored as
 * JSON in SPConfig under keys suffixed with the current user id. Update, theme, survey and
 * language results are observed on the main thread. Splash and user-info callbacks run on an IO
 * thread, so the splash path posts its only view call to the main looper.
 */
package com.zennomex.mainlibrary.presenter;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsForbidden;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.greendao.gen.TAdsForbiddenDao;
import com.zennomex.baselibrary.greendao.gen.TAdsInfoDao;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.OptionsEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.mainlibrary.activity.IHomeActivity;
import com.zennomex.mainlibrary.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * State is filled as requests return: tAdsInfos by onSplashAccept, userInfo and tenantUserInfos by
 * onUserInfoAccept.
 */
public class HomeActivityPresenter extends BasePresenter<IHomeActivity> {
    private static final String TAG = "HomeActivityPresenter";
    /**
     * Serializes user info into SPConfig and parses it back in getUserInfo.
     */
    private Gson mGson;
    // tab pop heights by tab position
    private String[] tabPopHeights = new String[]{
            "1.0",
            "0.5",
            "1.0",
            "1.0",
            "0.5",
            "0.5"
    };
    /**
     * Table of splash ads already stored on the device, one row per ad id.
     */
    private TAdsInfoDao tAdsInfoDao;
    /**
     * Snapshot of every stored splash row, reloaded on each onSplashAccept.
     * deleteExpireSplashCache prunes it in place and isSplashNeedDownload then reads it, so it
     * must be loaded before either runs.
     */
    private List<TAdsInfo> tAdsInfos;

    // height / width ratios of the available splash image sizes
    private float scale1080_1920 = 1.7777778f;
    /**
     * 2340 / 1080; compared against only in getFullScreenBestSize, together with the 1920 ratio
     * above.
     */
    private float scale1080_2340 = 2.1666667f;
    /**
     * This ratio, the next one and the two 1242-wide ratios are used only by
     * getIconScreenBestSize.
     */
    private float scale1080_1470 = 1.3611112f;
    private float scale1080_1840 = 1.7037038f;

    /**
     * 1908 / 1242; a closest match here returns the ad's plain picUrl rather than a sized URL.
     */
    private float scale1242_1908 = 1.5362319f;
    private float scale1242_2388 = 1.9227053f;

    /**
     * Read once at construction and appended to SPConfig keys, so cached user info is kept per
     * user; it defaults to "" when no id is stored.
     */
    private String mUserId;
    private ApiService apiService;
    private com.zennomex.baselibrary.net.ApiService globalApiService;

    /**
     * Last user info accepted; together with tenantUserInfos it decides whether onUserInfoComplete
     * posts an event.
     */
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;

    /**
     * Holds rows tied to an ad id; deleteExpireSplashCache removes them together with their ad.
     */
    private TAdsForbiddenDao tAdsForbiddenDao;

    /**
     * Every field is set before collectDeviceInfo runs, since that call uses apiService; creating
     * a presenter can therefore start a network request at once.
     */
    public HomeActivityPresenter() {

        mUserId = SPConfig.getString("sp_userid", "");
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        globalApiService = RetrofitClient.getInstance().getService(com.zennomex.baselibrary.net.ApiService.class);
        GreenDaoManager manager = GreenDaoManager.getInstance();
        tAdsInfoDao = manager.getDaoSession().getTAdsInfoDao();
        tAdsForbiddenDao = manager.getDaoSession().getTAdsForbiddenDao();
        mGson = new Gson();
        collectDeviceInfo();
    }

    private void collectDeviceInfo() {
        // When HttpCache says collection is not needed, nothing is sent.
        boolean collectDevice = HttpCache.getInstance().shouldCollectDevice();
        if (collectDevice) {
            final DeviceInfo info = DeviceInfo.getDeviceInfo();
            // Both subscription and delivery use the IO scheduler, so onCollectAccept runs off the
            // main thread; it touches only SPConfig and HttpCache, never the view.
            apiService.collectDevice(info).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(res -> onCollectAccept(res, info), e -> onError(e));
        }
    }

    /**
     * Stores the server-assigned device id on the info object and in SPConfig, then caches the
     * whole object under COLLECT_DEVICE.
     */
    private void onCollectAccept(DeviceResponse response, DeviceInfo info) {
        info.setDeviceId(response.getDeviceId());
        SPConfig.putString("sp_device_id_from_server", response.getDeviceId());
        HttpCache.getInstance().put("COLLECT_DEVICE", info);
    }

    /**
     * Passing an error consumer keeps RxJava from raising OnErrorNotImplementedException when
     * collection fails.
     */
    private void onError(Throwable e) {
        // 收集设备信息失败，不做任何事
    }

    /**
     * Returns the 1-based position of the entry whose iconCode matches in the embedded JSON array,
     * or -1 for an empty code, no match or a parse failure; for example, "gold" matches entry 0
     * and yields 1.
     */
    public int getIconIndex(String iconCode) {
        if (StringUtils.isEmpty(iconCode))
            return -1;
        try {
            JSONArray jsonArray = new JSONArray("[{\"thumbnailIconUrl\":\"defaultThumbnailIcon_1.png\",\"iconCode\":\"gold\",\"iconUrl\":\"defaultIcon_1.png\"}]");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (iconCode != null && iconCode.equals(object.optString("iconCode"))) {
                    return i + 1;
                }
            }
        } catch (JSONException e) {
            // A parse error falls through to the -1 result below.
            e.printStackTrace();
        }

        return -1;
    }

    public void checkAppUpdate() {
        AppVersionResponse response = null;
        // 第一次缓存登陆时请求的APP更新信息
        if (HttpCache.fromLogin)
            response = HttpCache.getInstance().getAppVersionResponse();

        // A cached response is reused only when HttpCache.fromLogin is set; otherwise response
        // stays null and a fresh request is made.
        if (response != null) {
            onAppVersionAccept(response);
            return;
        }

        String app = Hippius.getApplicationContext().getPackageName();
        String version = DeviceUtil.getAppVersion();
        Observable<AppVersionResponse> observable;
        // Both endpoints take the same arguments and differ only in path.
        if (Constants.MULTI_TENANT)
            observable = apiService.checkAppUpdate(app, version, "android", DeviceUtil.getDeviceID(), DeviceUtil.getDeviceType());
        else
            observable = apiService.checkAppUpdateOrg(app, version, "android", DeviceUtil.getDeviceID(), DeviceUtil.getDeviceType());

        // Delivered on the main thread because onAppVersionAccept calls the view.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onAppVersionAccept(res), e -> onAppVersionError(e));

    }

    /**
     * A failed response returns at once, so nothing is cached, no config changes and no
     * OptionsEvent is posted, unlike the error path in onAppVersionError.
     */
    private void onAppVersionAccept(AppVersionResponse response) {
        if (response.isFailed())
            return;
        // Cached so collectUserSurvey, and later update checks made with fromLogin set, can read
        // it without a request.
        HttpCache.getInstance().putAppVersionResponse(response);
        //根据配置决定是否禁止使用该设备类型
        if (response.isForbidDeviceBrand()) {
            getView().onForbidDeviceType();
        }

        // Any value other than "Y", including null, stores false.
        if ("Y".equals(response.getKeyEncrypt()))
            Hippius.putConfig("encrypt_primary_key", true);
        else
            Hippius.putConfig("encrypt_primary_key", false);

        // With the watermark on, two options (type and page) are stored; otherwise an empty list
        // replaces any earlier options.
        if ("Y".equals(response.getWatermark())) {
            List<Option> options = new ArrayList<>();

            Option type = new Option();
            type.setOptionType(Option.OptionType.WATER_MARK_TYPE);
            type.setOptionValue(response.getWaterMarkType());
            options.add(type);

            Option page = new Option();
            page.setOptionType(Option.OptionType.WATER_MARK_PAGE);
            page.setOptionValue(response.getWaterMarkPage());
            options.add(page);

            Hippius.putConfig("options", options);
        } else {
            Hippius.putConfig("options", new ArrayList<Option>());
        }
        // Posted after "options" is written, so subscribers that react to the event read the new
        // list.
        RxBus.get().postSticky(new OptionsEvent());
        getView().onForbidScreenShot(response.isForbidScreenShot());
        // Sticky, so subscribers that register later still receive this response.
        RxBus.get().postSticky(response);
        // 如果当前客户端版本小于服务器上的版本,则更新
        if (Utils.versionBigThan(response.getEdition(), DeviceUtil.getAppVersion())) {
            onAppUpdate(response);
        }
    }

    private void onAppUpdate(AppVersionResponse response) {
        // Only the exact value "Y" makes the update mandatory.
        boolean isForce = "Y".equals(response.getForce());
        getView().onAppUpdate(response, isForce);
    }

    /**
     * Resets options to empty and still posts OptionsEvent, so listeners get a signal even when
     * the check fails; the view is not called.
     */
    private void onAppVersionError(Throwable e) {
        Hippius.putConfig("options", new ArrayList<Option>());
        RxBus.get().postSticky(new OptionsEvent());
        e.printStackTrace();
    }

    /**
     * Parses the string stored for the tab; for example, position 1 gives 0.5f and position 6
     * gives 0f. A negative position passes the length check, but the array access throws inside
     * the try and is caught, so it also yields 0f.
     */
    public float getTabPopHeight(int position) {
        if (position < tabPopHeights.length) {
            try {
                return Float.valueOf(tabPopHeights[position]);
            } catch (Exception e) {

            }
        }

        return 0f;
    }

    public void getAppTheme(String orgId) {
        // The key includes orgId, so each organization has its own cached theme, reused for up to
        // a day.
        String key = HttpCache.Keys.join("CHECK_STATUS", orgId);
        AppTheme theme = HttpCache.getInstance().getCacheSpanDay(key, AppTheme.class);
        // A cached theme is applied on the caller's thread without a request; a cached failure
        // marker also lands here and reports false.
        if (theme != null) {
            onAppTheme(theme);
        } else {
            apiService.getAppTheme(orgId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                // Retrofit emits non-2xx statuses here as a Response instead of an
                                // error, so every status is handled in this branch.
                                int code = result.code();
                                if (code == 200) {
                                    AppTheme tempTheme = result.body();
                                    // A 200 with no body is cached as an unsuccessful theme, so
                                    // later calls within the cache window report failure without
                                    // asking the server.
                                    if (tempTheme != null) {
                                        tempTheme.setSuccess(true);
                                        HttpCache.getInstance().put(key, tempTheme);
                                    } else {
                                        tempTheme = new AppTheme();
                                        tempTheme.setSuccess(false);
                                        HttpCache.getInstance().put(key, tempTheme);
                                    }

                                    onAppTheme(tempTheme);
                                } else if (code == 204) {
                                    // Status 204 caches a failure marker but does not call
                                    // onAppTheme, so the view gets no callback for this response.
                                    AppTheme tempTheme = new AppTheme();
                                    tempTheme.setSuccess(false);
                                    HttpCache.getInstance().put(key, tempTheme);
                                } else {
                                    // Other statuses drop the cache entry so the next call asks
                                    // again; the view gets no callback here either.
                                    HttpCache.getInstance().remove(key);
                                }
                            },
                            e -> {
                                // On a network error the entry is dropped and the view is told the
                                // theme failed.
                                HttpCache.getInstance().remove(key);
                                onAppThemeError(e);
                            });
        }
    }

    /**
     * A theme counts only when it is non-null, flagged successful and has a non-empty id; anything
     * else reports false with a null theme.
     */
    private void onAppTheme(AppTheme theme) {
        if (theme == null || !theme.isSuccess() || StringUtils.isEmpty(theme.getId())) {
            // 获取Theme失败
            getView().onAppTheme(false, null);
            return;
        } else {
            // 获取Theme成功, 调用初始化
            getView().onAppTheme(true, theme);
        }
    }

    private void onAppThemeError(Throwable e) {
        // 获取Theme失败
        getView().onAppTheme(false, null);
    }

    //get Splash picture and video
    public void updateSplash() {
        // Built from the same three values sent in the request below, so the cached entry matches
        // that request.
        String key = HttpCache.Keys.join("GET_BANNER_OR_SPLASH",
                "splash", "video", "0");
        ArrayList<AdsInfo> ads = HttpCache.getInstance().getCacheSpanDay(key, new TypeToken<ArrayList<AdsInfo>>() {
        }.getType());
        // A cache hit runs onSplashAccept on the caller's thread.
        if (ads != null) {
            onSplashAccept(ads);
        } else {
            // There is no observeOn, so the result handler, including its database work, runs on
            // an IO thread.
            apiService.getBannerOrSplash("splash", "video", "0")
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        // The list is cached before onSplashAccept processes it.
                        HttpCache.getInstance().put(key, result);
                        onSplashAccept(result);
                    }, e -> onSplashError(e));
        }

    }

    /**
     * Replaces each id, and each non-empty subMenuId, in place with Utils.de of the value and
     * "hipsam". This runs first in onSplashAccept, so the later id comparisons with stored rows
     * use the converted ids.
     */
    private void decryptAdsId(ArrayList<AdsInfo> ads) {
        for (AdsInfo info : ads) {
            info.setId(Utils.de(info.getId(), "hipsam"));
            if (!StringUtils.isEmpty(info.getSubMenuId())) {
                info.setSubMenuId(Utils.de(info.getSubMenuId(), "hipsam"));
            }
        }
    }

    /**
     * Order matters: convert ids, pick image URLs, load stored rows, delete rows the server no
     * longer returns, then collect ads to download. An empty server list marks every stored row as
     * expired, so all are deleted before the early return.
     */
    private void onSplashAccept(ArrayList<AdsInfo> ads) {
        // 解密 id
        decryptAdsId(ads);
        convertBestSize(ads);
        // get all splash info from database
        tAdsInfos = tAdsInfoDao.queryBuilder().list();
        // delete the cached splashes that the server no longer returns
        deleteExpireSplashCache(ads);

        // Checked after the deletion, so an empty response still clears the stored splashes.
        if (ads.size() == 0)
            return;

        final ArrayList<AdsInfo> downloadList = new ArrayList<>();

        // Builds the download list from ads that are new or whose image URL changed.
        for (AdsInfo ad : ads) {
            if (isSplashNeedDownload(ad))
                downloadList.add(ad);
        }

        if (downloadList.size() > 0) {
            // 这里应该放到主线程中执行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getView().onSplashDownload(downloadList);
                }
            });

        }

    }

    /**
     * Picks each ad's image by screen height / width, subtracting getSplashIconHeight from the
     * height when the ad is not full screen. For example, a 1080x2400 screen with a 500 px icon
     * area gives 1900 / 1080 ≈ 1.759, which is closest to the 1.704 ratio and selects
     * getSplash1080x2340.
     */
    private void convertBestSize(ArrayList<AdsInfo> ads) {
        int statusBarHeight = DeviceUtil.getSplashIconHeight();
        Point point = DeviceUtil.getScreenSize();

        for (AdsInfo ad : ads) {
            // 全屏
            if (ad.getShowIconFlag() == 0) {
                float scale = ((point.y * 1.0f) / (point.x * 1.0f));
                String url = getFullScreenBestSize(ad, scale);
                // An empty candidate URL leaves the ad's existing picUrl unchanged.
                if (!StringUtils.isEmpty(url)) {
                    ad.setPicUrl(url);
                }
            } else {
                float scale = ((point.y * 1.0f) - statusBarHeight) / (point.x * 1.0f);
                String url = getIconScreenBestSize(ad, scale);
                if (!StringUtils.isEmpty(url)) {
                    ad.setPicUrl(url);
                }
            }
        }
    }

    private String getFullScreenBestSize(AdsInfo ad, float scale) {
        float diff1920 = Math.abs(scale1080_1920 - scale);
        float diff2340 = Math.abs(scale1080_2340 - scale);

        // On a tie the 1080x2340 image is chosen.
        if (diff1920 < diff2340)
            return ad.getSplash1080x1920();
        else
            return ad.getSplash1080x2340();
    }

    private String getIconScreenBestSize(AdsInfo ad, float scale) {
        float diff1920 = Math.abs(scale1080_1470 - scale);
        float diff2340 = Math.abs(scale1080_1840 - scale);

        float diff1908 = Math.abs(scale1242_1908 - scale);
        float diff2388 = Math.abs(scale1242_2388 - scale);

        // The smallest difference wins, and ties go to the earliest check. The 1470 ratio maps to
        // getSplash1080x1920, 1840 to getSplash1080x2340, 1908 to getPicUrl and 2388 to
        // getBangsPicUrl.
        if (diff1920 <= diff2340 && diff1920 <= diff1908 && diff1920 <= diff2388) {
            return ad.getSplash1080x1920();
        } else if (diff2340 <= diff1920 && diff2340 <= diff1908 && diff2340 <= diff2388) {
            return ad.getSplash1080x2340();
        } else if (diff1908 <= diff1920 && diff1908 <= diff2340 && diff1908 <= diff2388) {
            return ad.getPicUrl();
        } else {
            return ad.getBangsPicUrl();
        }
    }


    /**
     * For each stored row the server no longer returns, deletes the row, its rows in the forbidden
     * table and its local file. iterator.remove keeps tAdsInfos in step, so isSplashNeedDownload
     * no longer sees deleted rows.
     */
    private void deleteExpireSplashCache(ArrayList<AdsInfo> all) {
        Iterator<TAdsInfo> iterator = tAdsInfos.iterator();
        while (iterator.hasNext()) {
            TAdsInfo tAds = iterator.next();
            if (isSplashExpired(tAds, all)) {
                tAdsInfoDao.delete(tAds);
                List<TAdsForbidden> forbidden = tAdsForbiddenDao.queryBuilder().where(TAdsForbiddenDao.Properties.AdsId.eq(tAds.getId())).list();
                tAdsForbiddenDao.deleteInTx(forbidden);

                File file = new File(tAds.getFileName());
                Utils.deleteFile(file);
                iterator.remove();
            }
        }
    }

    /**
     * A row is expired when no server ad has the same id; this is a linear scan, so the full pass
     * costs stored rows times server ads.
     */
    private boolean isSplashExpired(TAdsInfo tAds, ArrayList<AdsInfo> all) {
        for (AdsInfo ads : all) {
            if (tAds.getId().equals(ads.getId()))
                return false;
        }
        return true;
    }

    // true: download, false: do not need download
    private boolean isSplashNeedDownload(AdsInfo ads) {
        for (TAdsInfo tAds : tAdsInfos) {
            // Same id and same lastUpdateDate means the stored copy is current.
            if (tAds.getId().equals(ads.getId()) && tAds.getLastUpdateDate().equals(ads.getLastUpdateDate())) {
                return false;
            } else if (tAds.getId().equals(ads.getId())) {
                if (tAds.getPicUrl() != null && tAds.getPicUrl().equals(ads.getPicUrl())) {
                    updateAdsInfo(tAds, ads);
                    return false;
                } else {
                    return true;
                }
            }
        }
        // No stored row has this id, so the ad is new.
        return true;
    }

    /**
     * Copies the server's metadata onto the stored row but leaves its id, picUrl and file name as
     * they are; insertOrReplace then overwrites the row by key.
     */
    private void updateAdsInfo(TAdsInfo tAds, AdsInfo ads) {
        tAds.setLastUpdateDate(ads.getLastUpdateDate());
        tAds.setRedirectUrl(ads.getRedirectUrl());
        tAds.setShowTime(ads.getShowTime());
        tAds.setValidDateFrom(ads.getValidDateFrom());
        tAds.setValidDateTo(ads.getValidDateTo());
        tAds.setNotShowFlag(ads.getNotShowFlag());
        tAds.setShowIconFlag(ads.getShowIconFlag());
        tAds.setMaterialTitle(ads.getMaterialTitle());
        tAds.setMaterialType(ads.getMaterialType());
        tAds.setSubMenuId(ads.getSubMenuId());
        tAds.setSubMenuName(ads.getSubMenuName());
        tAds.setPageArgs(ads.getPageArgs());
        tAds.setSplashType(ads.getSplashType());
        tAdsInfoDao.insertOrReplace(tAds);
    }

    private void onSplashError(Throwable e) {
        e.printStackTrace();
    }

    /*********************************Request UserInfo Start*****************************************/
    public void getUserInfo() {
        // Both keys carry the user id, so another user's cached data is not read.
        String userInfoJson = SPConfig.getString("sp_user_info" + mUserId, "");
        String userTenantJson = SPConfig.getString("sp_user_tenant_info" + mUserId, "");
        // Gson returns null for an empty string, so without stored data the sticky event can carry
        // nulls; a parse failure skips the event entirely.
        try {
            UserInfo cachedUserInfo = mGson.fromJson(userInfoJson, UserInfo.class);
            Hippius.putConfig("user_info", cachedUserInfo);

            Type type = new TypeToken<ArrayList<TenantUserInfo>>(){}.getType();
            ArrayList<TenantUserInfo> cachedTenantUserInfos = mGson.fromJson(userTenantJson, type);
            Hippius.putConfig("tenant_user_info", cachedTenantUserInfos);

            // Posting cached values first lets subscribers show data before the network answers.
            UserInfoEvent infoEvent = new UserInfoEvent(cachedUserInfo, cachedTenantUserInfos);
            RxBus.get().postSticky(infoEvent);

        } catch (Exception e) {
            // user info parse error
        }

        // The in-memory result counts as fresh only within getCacheValidTime milliseconds.
        UserInfo cUI = HttpCache.getInstance().getCacheSpanMillis("USER_SELF_INFO", UserInfo.class, HttpCache.getInstance().getCacheValidTime());
        if (cUI != null) {
            onUserInfoAccept(cUI);
            // Tenant info is always requested after user info. On the network path that happens
            // only in onComplete, so an error from userSelfInfo means tenant info is never
            // requested.
            requestTenantUserInfo();
        } else {
            // There is no observeOn, so these callbacks and the SPConfig writes run on an IO
            // thread.
            apiService.userSelfInfo().subscribeOn(Schedulers.io()).subscribe(info -> {
                HttpCache.getInstance().put("USER_SELF_INFO", info);
                onUserInfoAccept(info);
            }, e -> {
                onUserInfoError(e);
            }, () -> {
                requestTenantUserInfo();
            });
        }

    }

    private void requestTenantUserInfo() {
        // Uses the same validity window as USER_SELF_INFO.
        ArrayList<TenantUserInfo> uis = HttpCache.getInstance().getCacheSpanMillis("TENANT_USER_INFO",
                new TypeToken<ArrayList<TenantUserInfo>>() {
                }.getType(),
                HttpCache.getInstance().getCacheValidTime());

        if (uis != null) {
            // A cache hit accepts the list and posts the final event at once.
            onUserInfoAccept(uis);
            onUserInfoComplete();
        } else {
            if (Constants.MULTI_TENANT) {
                // Both variants pass null filters, which Retrofit leaves out of the query string.
                apiService.getTenantUserInfos(null, null)
                        .subscribeOn(Schedulers.io())
                        .subscribe(infos -> {
                            HttpCache.getInstance().put("TENANT_USER_INFO", infos);
                            onUserInfoAccept(infos);
                        }, e -> {
                            onUserInfoError(e);
                        }, () -> {
                            // The final event is posted only on completion; after an error no
                            // UserInfoEvent follows from this request.
                            onUserInfoComplete();
                        });
            } else {
                apiService.getTenantUserInfosOrg(null, null)
                        .subscribeOn(Schedulers.io())
                        .subscribe(infos -> {
                            HttpCache.getInstance().put("TENANT_USER_INFO", infos);
                            onUserInfoAccept(infos);
                        }, e -> {
                            onUserInfoError(e);
                        }, () -> {
                            onUserInfoComplete();
                        });
            }
        }
    }

    /**
     * Routes by runtime type: a UserInfo or any ArrayList. Each is kept in a field and in Hippius
     * config and written as JSON under the user-specific SPConfig key that getUserInfo reads next
     * time.
     */
    private void onUserInfoAccept(Object obj) {
        if (obj instanceof UserInfo) {
            userInfo = (UserInfo) obj;
            Hippius.putConfig("user_info", userInfo);
            SPConfig.putString("sp_user_info" + mUserId, mGson.toJson(userInfo));

        } else if (obj instanceof ArrayList) {
            // Unchecked cast; callers must pass an ArrayList of TenantUserInfo.
            tenantUserInfos = (ArrayList<TenantUserInfo>) obj;
            Hippius.putConfig("tenant_user_info", tenantUserInfos);
            SPConfig.putString("sp_user_tenant_info" + mUserId, mGson.toJson(tenantUserInfos));
        }
    }

    private void onUserInfoError(Throwable e) {
        // user info get error!!
        e.printStackTrace();
    }

    private void onUserInfoComplete() {
        // 如果至少请求到了一个,则至少发一个
        if (userInfo != null || tenantUserInfos != null) {
            // Whichever of the two is still null is posted as null.
            UserInfoEvent infoEvent = new UserInfoEvent(userInfo, tenantUserInfos);
            RxBus.get().postSticky(infoEvent);
        }
    }

    /*********************************Request UserInfo End*****************************************/
    public void collectUserSurvey() {
        // Gets the update response cached earlier by onAppVersionAccept (none yet on a first
        // run, while checkAppUpdate is still pending); the survey is skipped only for "N".
        AppVersionResponse response = HttpCache.getInstance().getAppVersionResponse();
        if (response != null && "N".equals(response.getUserSurveySetting())) {
            return;
        }
        // The server's reply is not inspected; both handlers are empty.
        apiService.collectUserSurvey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onCollectUserSurveyAccept(res), e -> onCollectUserSurveyError(e));
    }

    private void onCollectUserSurveyAccept(Response<Void> response) {

    }

    private void onCollectUserSurveyError(Throwable e) {

    }

    public void setHzeroLanguage(String language) {
        // Retrofit emits non-2xx statuses as a Response rather than an error, so the view's
        // afterSetHzeroLanguage runs after any HTTP reply and also after a network failure.
        apiService.setHzeroLanguage(language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    onSetHzeroLanguageSuccess(res);
                }, e -> {
                    onSetHzeroLanguageError(e);
                });
    }

    private void onSetHzeroLanguageError(Throwable e) {
       getView().afterSetHzeroLanguage();
    }

    private void onSetHzeroLanguageSuccess(Response<ResponseBody> response) {
        getView().afterSetHzeroLanguage();
    }
}
