/*
 * Declares the callbacks an implementing view receives for banners, organizations, applications,
 * unread counts, ad info, errors and completion, on top of IBaseFragment. onShortcutApplications
 * and onCategoryMenus have empty default bodies, so implementers may ignore those two results.
 * Every other method here must be implemented.
 */
package com.zennomex.applicationsb.fragment;

import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IBaseApplicationFragment extends IBaseFragment {
    void onBannerList(ArrayList<Banner> banners);
    void onOrganizations(ArrayList<Organization> organizations, boolean isExistSubOrg);
    void onBannerError();
    void onMaintenanceInfo();
    void onCommonApplications(ArrayList<Application> applications);

    default void onShortcutApplications(ArrayList<Application> shortcutApps, boolean fromCache) {}

    void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos);
    void onAppAdsInfo(boolean adsOpen, ArrayList<AppAdsInfo2> appAdsInfos, String version);
    /**
     * requestId lets a single onError handler tell which request failed.
     */
    void onError(int requestId, String msg);
    void onComplete();
    default void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus){};

}
