/*
 * Contract, obtained as a routing IProvider, for application-menu data. It covers initialising and
 * refreshing the data and looking up applications by id or code, either directly or from a cache.
 * It also returns application lists and resolves tenant, maintenance and ad information from a
 * tenant or menu id. Two further calls set the organization and refresh unread counts.
 */
package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

public interface IAppsProvider extends IProvider {

    void init();

    void refresh();

    Application getApplicationById(String id);

    Application getApplicationByCode(String code);

    /**
     * The FromCache lookups exist alongside the plain ones, so each caller chooses between them.
     */
    Application getApplicationFromCacheById(String id);

    Application getApplicationFromCacheByCode(String code);

    ArrayList<Application> getMineApplications();

    ArrayList<Application> getApplicationsByUrl(String url);

    ArrayList<Application> getContactApplications();

    Organization getTenantInfoByTenantId(String tenantId);

    Organization getTenantInfoByMenuId(String menuId);

    String getTenantIdByMenuId(String menuId);

    String getCommonApps(String tenantId);

    AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menusId);

    AppAdsInfo2 getAppAdsInfo2(String menuId);

    void setOrganizationId(String organizationId);

    void refreshUnReadNum();
}
