/*
 * Presenter for the application fragment that loads banners and ad information through a
 * cache-first path and relays AppCenter updates to the fragment's view. For banners and ads, a
 * same-day cached list from HttpCache is used when one exists; otherwise the server is called, the
 * result is cached, and the encoded menu ids inside it are decoded before the view sees it.
 * initData starts AppCenter and registers the listener, while the refresh methods and setOrgId
 * pass their requests on to AppCenter.
 */
package com.zennomex.applicationsb.presenter;

import com.google.gson.reflect.TypeToken;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.callback.AppListener;
import com.zennomex.applicationsb.fragment.IBaseApplicationFragment;
import com.zennomex.applicationsb.net.ApiService;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BaseApplicationPresenter extends BasePresenter<IBaseApplicationFragment> {
    private static final String TAG = "BaseApplicationPresente";

    ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getBannerOrSplash(String organizationId){
        // The cache key is built from a request name, the "banner" show type and the organization,
        // so each organization has its own cached banners.
        String key = HttpCache.Keys.join("GET_BANNER_OR_SPLASH","banner",organizationId);
        ArrayList<Banner> cacheSpanDay = HttpCache.getInstance().getCacheSpanDay(key, new TypeToken<ArrayList<Banner>>() {
        }.getType());
        // With no cached entry, the network is called; the response is stored under the same key
        // before it is decoded and shown.
        if(cacheSpanDay == null){
            apiService.getBannerOrSplash("banner",organizationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(banners -> {
                        HttpCache.getInstance().put(key,banners);
                        onBannerAccept(banners);
                    },error -> {
                        onBannerError(error);
                    });
        }else{
            // Cached banners go through the same decoding as network banners before they reach the
            // view.
            decryptBanners(cacheSpanDay);
            getView().onBannerList(cacheSpanDay);
        }
    }

    private void decryptBanners(ArrayList<Banner> banners) {
        for (Banner banner : banners) {
            // Banners without a sub-menu id keep it unchanged; only non-empty ids are decoded with
            // the "hipsam" key.
            if(!StringUtils.isEmpty(banner.getSubMenuId())){
                banner.setSubMenuId(Utils.de(banner.getSubMenuId(), "hipsam"));
            }
        }
    }

    private void onBannerAccept(ArrayList<Banner> banners){
        decryptBanners(banners);
        getView().onBannerList(banners);
    }

    private void onBannerError(Throwable error){
        getView().onBannerError();
    }

    public void getAppAdsInfo(String organizationId){
        // Unlike the banner key, this key holds only a request name and the organization.
        String key = HttpCache.Keys.join("CHECK_STATUS_V2",organizationId);
        ArrayList<AppAdsInfo2> cacheSpanDay = HttpCache.getInstance().getCacheSpanDay(key, new TypeToken<ArrayList<AppAdsInfo2>>() {
        }.getType());
        if(cacheSpanDay != null){
            onAppAdsAccept(cacheSpanDay);
        }else{
            apiService.getAppAdsInfo2(organizationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(appAdsInfo -> {
                        HttpCache.getInstance().put(key,appAdsInfo);
                        onAppAdsAccept(appAdsInfo);
                    }, error -> {
                        onAppAdsError(error);
                    });
        }
    }

    /**
     * Each ad's sub-list is decoded with the "hipssm" key into a new list, then cleared and
     * refilled, so the same list object held by the AppAdsInfo2 ends up with decoded ids.
     */
    private void decryptAppAds(ArrayList<AppAdsInfo2> appAdsInfo2List) {
        for (AppAdsInfo2 appAdsInfo2 : appAdsInfo2List) {
            ArrayList<String> list = new ArrayList<>();
            for (String menuId : appAdsInfo2.getSubList()) {
                list.add(Utils.de(menuId,"hipssm"));
            }
            appAdsInfo2.getSubList().clear();
            appAdsInfo2.getSubList().addAll(list);
        }
    }

    private void onAppAdsAccept(ArrayList<AppAdsInfo2> appAdsInfo2) {
        // A null list produces no view call at all.
        if(appAdsInfo2 != null){
            decryptAppAds(appAdsInfo2);
            getView().onAppAdsInfo(true,appAdsInfo2,"");
        }
    }

    private void onAppAdsError(Throwable error) {
        String[] errorMessage = getError(error);
        // On failure the view gets no data, only the message part of getError.
        getView().onAppAdsInfo(false,null,errorMessage[1]);
    }


    /**
     * Forwards every AppCenter callback to the view unchanged, including nulls; main applications
     * are shown as shortcuts.
     */
    private AppListener appListener = new AppListener(){

        @Override
        public void onOrganization(ArrayList<Organization> organizations,boolean isNeedSelect) {
            getView().onOrganizations(organizations,isNeedSelect);
        }

        @Override
        public void onMainApplications(ArrayList<Application> mainApplications,boolean isStaticApp) {
            getView().onShortcutApplications(mainApplications,isStaticApp);
        }

        @Override
        public void onCommonApplications(ArrayList<Application> commonApplications) {
            getView().onCommonApplications(commonApplications);
        }

        @Override
        public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
            getView().onMenuUnReadInfos(menuUnReadInfos);
        }

        @Override
        public void onMaintenanceInfoAccept() {
            getView().onMaintenanceInfo();
        }

        @Override
        public void onComplete() {
            getView().onComplete();
        }

        @Override
        public void onError(int status, String message) {
            getView().onError(status,message);
        }

        @Override
        public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
            getView().onCategoryMenus(categoryMenus);
        }
    };

    public void initData() {
        // AppCenter is initialized before the listener is added.
        AppCenter.getInstance().init();
        AppCenter.getInstance().addAppListener(appListener);
    }

    public void refreshData() {
        AppCenter.getInstance().refresh();
    }

    /**
     * Asks AppCenter to reload from its cache only, with no network call from this presenter.
     */
    public void refreshDataOnlyCache() {
        AppCenter.getInstance().loadCacheOnly();
    }

    public void setOrgId(String orgId) {
        AppCenter.getInstance().setCurrentOrgId(orgId);
    }

    @Override
    public void detachView() {
        AppCenter.getInstance().removeAppListener(appListener);
        super.detachView();
    }

}
