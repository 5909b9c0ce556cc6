/*
 * Exposes the application center through IAppsProvider, registered with ARouter under a route
 * path. Almost every method forwards straight to the AppCenter singleton, so all application
 * lists, caches, the current organization, unread counts and ads live there, and this class holds
 * no state of its own.
 */
package com.zennomex.applicationsb;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.communication.IAppsProvider;

import java.util.ArrayList;

@Route(path = "/apps/appprovider")
public class AppProvider implements IAppsProvider {

    @Override
    public void init() {
        // Only this no-arg form sets up AppCenter; the Context overload below does nothing.
        AppCenter.getInstance().init();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void refresh() {
        AppCenter.getInstance().refresh();
    }

    @Override
    public String getCommonApps(String input) {
        return "Hello World!" + input;
    }

    public Application getApplicationByMenuId(String menuId) {
        return AppCenter.getInstance().getApplicationByMenuId(menuId);
    }

    @Override
    public ArrayList<Application> getContactApplications() {
        return AppCenter.getInstance().getContactApplications();
    }

    @Override
    public ArrayList<Application> getMineApplications() {
        return AppCenter.getInstance().getMineApplications();
    }

    @Override
    public ArrayList<Application> getApplicationsByUrl(String menuUrl) {
        return AppCenter.getInstance().getApplicationsByUrl(menuUrl);
    }

    @Override
    public Application getApplicationById(String menuId) {
        return AppCenter.getInstance().getApplicationById(menuId);
    }

    @Override
    public Application getApplicationByCode(String menuCode) {
        return AppCenter.getInstance().getApplicationByCode(menuCode);
    }

    @Override
    public String getTenantIdByMenuId(String menuId) {
        return AppCenter.getInstance().getTenantIdByMenuId(menuId);
    }

    @Override
    public Organization getTenantInfoByMenuId(String menuId) {
        return AppCenter.getInstance().getTenantInfoByMenuId(menuId);
    }

    @Override
    public Organization getTenantInfoByTenantId(String tenantId) {
        return AppCenter.getInstance().getTenantInfoByTenantId(tenantId);
    }

    @Override
    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    /**
     * The interface's by-id and by-code cache lookups map onto AppCenter's by-menu-id and
     * by-menu-code methods.
     */
    @Override
    public Application getApplicationFromCacheById(String menuId) {
        return AppCenter.getInstance().getApplicationFromCacheByMenuId(menuId);
    }

    @Override
    public Application getApplicationFromCacheByCode(String menuCode) {
        return AppCenter.getInstance().getApplicationFromCacheByMenuCode(menuCode);
    }

    @Override
    public void setOrganizationId(String orgId) {
        // This only records the org id in AppCenter; no refresh is triggered here.
        AppCenter.getInstance().setCurrentOrgId(orgId);
    }

    @Override
    public void refreshUnReadNum() {
        // Starts AppCenter's unread-info fetch and uses no return value, so any effect comes only
        // from AppCenter's own handling.
        AppCenter.getInstance().getMenuUnReadInfos();
    }

    @Override
    public AppAdsInfo2 getAppAdsInfo2(String posCode) {
        return AppCenter.getInstance().getAppAdsInfo(posCode);
    }
}
