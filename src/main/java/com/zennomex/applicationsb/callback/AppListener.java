/*
 * Every callback has an empty body, so a subscriber subclasses this and overrides only the events
 * it needs. Skipping any one is harmless because none returns a value.
 */
package com.zennomex.applicationsb.callback;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

/**
 * AppCenter 的数据回调，空实现，按需重写
 */
public class AppListener {
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
    }

    public void onCommonApplications(ArrayList<Application> commonApplications) {
    }

    /**
     * @param isStaticApp 是否为缓存中的数据
     */
    public void onMainApplications(ArrayList<Application> mainApplications, boolean isStaticApp) {
    }

    public void onHotApplications(ArrayList<Application> applications) {
    }

    public void onOrganization(ArrayList<Organization> organizations, boolean isNeedSelect) {
    }

    public void onMaintenanceInfoAccept() {
    }

    public void onComplete() {
    }

    /**
     * status is passed through unchanged; its meaning comes from whoever reports the error.
     */
    public void onError(int status, String message) {
    }
}
