/*
 * Keeps one process-wide model of each organization's menus. refreshNet fetches the menus and
 * stores the JSON per user in SPConfig; setMenus then decodes the menu ids, picks the current
 * organization and pushes everything to the registered AppListeners. loadCacheOnly replays the
 * stored JSON through the same path. After a network load, setMenus also fetches unread counts and
 * ads and may start background downloads of newer versions. Lookup methods walk orgMenus with the
 * current organization first, and return null or empty lists until menus are loaded.
 */
package com.zennomex.applicationsb;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.zennomex.applicationsb.callback.AppListener;
import com.zennomex.applicationsb.net.ApiService;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 应用中心：加载（网络 ssm/ 接口）、缓存、查找和搜索各组织的菜单，并把结果分发给 AppListener。
 * 菜单id经 Utils.de(id,"hipssm") 解密后保存，发送时再加密。
 */
public class AppCenter {
    /**
     * Both keys get the user id from userId() appended, so each user keeps their own cached menus
     * and chosen organization.
     */
    private static final String SP_MENUS = "sp_app_center_menus";
    private static final String SP_ORG = "sp_app_center_org";

    /**
     * Created lazily under the class lock in getInstance and never cleared.
     */
    private static AppCenter instance;

    /**
     * Copy-on-write lets a listener add or remove listeners while a dispatch loop iterates,
     * without a ConcurrentModificationException.
     */
    private final List<AppListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first setMenus; many methods test it to mean that nothing has been loaded
     * yet.
     */
    private ArrayList<Menus.OrgMenuInfo> orgMenus;
    private ArrayList<AppMaintenanceList.MaintenanceInfo> maintenanceInfos = new ArrayList<>();
    private ArrayList<AppAdsInfo2> adsInfos = new ArrayList<>();
    /**
     * Null until the first unread request succeeds; dispatch sends it only when it is present.
     */
    private ArrayList<MenuUnReadInfo> menuUnReadInfos;
    private String currentOrgId;
    /**
     * True when orgMenus came from the SPConfig cache; it is passed on to onMainApplications.
     */
    private boolean fromCache;
    private boolean inited;

    public static synchronized AppCenter getInstance() {
        if (instance == null) {
            instance = new AppCenter();
        }
        return instance;
    }

    /**
     * Looked up from RetrofitClient on every call rather than stored.
     */
    private ApiService api() {
        return RetrofitClient.getInstance().getService(ApiService.class);
    }

    private static String userId() {
        // When no user id is stored, the empty default leaves the cache keys as the bare prefixes.
        return SPConfig.getString("sp_userid", "");
    }

    /**
     * 首次调用时先读缓存，已添加的监听立即收到缓存数据
     */
    public void init() {
        // Only the first call reads the cache; later calls do nothing.
        if (inited) {
            return;
        }
        inited = true;
        loadCacheOnly();
    }

    /**
     * 刷新菜单、维护信息、未读数和广告
     */
    public void refresh() {
        // Ads and unread counts are not requested here; they follow from the menu response inside
        // setMenus.
        refreshNet();
        getMaintenanceList();
    }

    public void refreshNet() {
        api().getMenus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menus -> {
                    // A failed body is reported with status 0 and nothing is cached, so the
                    // previous menus stay in place.
                    if (menus.isFailed()) {
                        onError(0, menus.getMessage());
                        return;
                    }
                    // The JSON is written before setMenus decodes the ids, so the cache holds the
                    // ids as received, and loadCacheOnly decodes them again on every read.
                    SPConfig.putString(SP_MENUS + userId(), new Gson().toJson(menus));
                    setMenus(menus, false);
                }, error -> {
                    String[] msg = Utils.getError(error);
                    // The status comes from msg[0] only when it parses as an integer; anything
                    // else, such as an empty string, is reported as 0.
                    onError(StringUtils.isEmpty(msg[0]) || !Utils.isInteger(msg[0]) ? 0 : Integer.parseInt(msg[0]), msg[1]);
                });
    }

    public void loadCacheOnly() {
        String json = SPConfig.getString(SP_MENUS + userId(), null);
        if (json != null) {
            // Cached JSON passes through setMenus with cache true, which dispatches to listeners
            // but skips the follow-up network requests.
            setMenus(new Gson().fromJson(json, Menus.class), true);
        }
    }

    private void setMenus(Menus menus, boolean cache) {
        // A missing menu list becomes an empty one, so listeners still receive an empty
        // organization list.
        ArrayList<Menus.OrgMenuInfo> list = menus.getMenuInfo() == null ? new ArrayList<>() : menus.getMenuInfo();
        for (Menus.OrgMenuInfo org : list) {
            Menus.MenuCategories categories = org.getMenuCateories();
            if (categories == null) {
                continue;
            }
            // Ids are decoded in place, so each Menus object may pass through here only once; both
            // callers build a fresh object, one from the network and one from JSON.
            decode(categories.getMainApplication());
            decode(categories.getContactMenus());
            decode(categories.getMineMenus());
            decode(categories.getCommonsApplication());
            if (categories.getCategoryMenus() != null) {
                for (Menus.CategoryMenus categoryMenus : categories.getCategoryMenus()) {
                    decode(categoryMenus.getMenuVersionDTOList());
                }
            }
        }
        orgMenus = list;
        fromCache = cache;
        // The stored choice is read only when nothing is selected in memory, so a selection made
        // in this session wins over the stored one.
        if (currentOrgId == null) {
            currentOrgId = SPConfig.getString(SP_ORG + userId(), null);
        }
        // If the chosen id is not in the new list, the first organization is taken, then replaced
        // by every master organization met, so the last one flagged "1" or "Y" wins. For A, master
        // B, C the choice is B; with no organizations it stays null.
        if (getOrgMenuInfo(currentOrgId) == null) {
            currentOrgId = null;
            for (Menus.OrgMenuInfo org : list) {
                if (currentOrgId == null || "1".equals(org.getIsMasterOrganization()) || "Y".equals(org.getIsMasterOrganization())) {
                    currentOrgId = org.getOrganizationId();
                }
            }
        }
        // Each listener receives the full state through dispatch, not only what changed.
        for (AppListener listener : listeners) {
            dispatch(listener);
        }
        // Only fresh network data triggers the follow-up requests, so replaying the cache never
        // causes network traffic.
        if (!cache) {
            getMenuUnReadInfos();
            getAdsInfos();
            autoUpdate();
        }
    }

    /**
     * 已下载的应用有新版本时，当前网络（Wi-Fi或移动数据）的自动更新开关（AppDownloadSetActivity）打开则自行下载
     */
    private void autoUpdate() {
        Context context = Hippius.getApplicationContext();
        // getActiveNetworkInfo returns null when there is no active network; the next check treats
        // that as no update.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        // Wi-Fi默认打开，移动数据默认关闭
        if (network == null || !network.isConnected() || !SPConfig.getBoolean(wifi ? "sp_app_auto_update_when_wifi" : "sp_app_auto_update_when_g", wifi)) {
            return;
        }
        ArrayList<Application> newer = new ArrayList<>();
        // Each locally stored application is looked up by menu id, with the current organization
        // first. Any version difference counts as newer, including a lower version, and entries
        // without a resource address are skipped.
        for (TApplication app : GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().loadAll()) {
            Application latest = findInAll(app.getMenuId(), null);
            if (latest != null && latest.getMenuResource() != null && !Objects.equals(latest.getMenuVersion(), app.getMenuVersion())) {
                newer.add(latest);
            }
        }
        if (!newer.isEmpty()) {
            // All newer applications go to AppDownloadService in one intent; nothing is started
            // when the list is empty.
            context.startService(new Intent(context, AppDownloadService.class).putParcelableArrayListExtra(AppDownloadService.EXTRA_APP_LIST, newer));
        }
    }

    /**
     * Null lists are skipped; each id is replaced in place with the result of Utils.de.
     */
    private static void decode(ArrayList<Application> applications) {
        if (applications == null) {
            return;
        }
        for (Application application : applications) {
            application.setMenuId(Utils.de(application.getMenuId(), "hipssm"));
        }
    }

    private void dispatch(AppListener listener) {
        // org is null when no organization is selected. The organization list is still sent, and
        // then only the unread counts and onComplete follow.
        Menus.OrgMenuInfo org = getOrgMenuInfo(currentOrgId);
        ArrayList<Organization> organizations = new ArrayList<>();
        for (Menus.OrgMenuInfo info : orgMenus) {
            organizations.add(toOrganization(info));
        }
        // The second argument is true only when there is more than one organization to choose
        // from.
        listener.onOrganization(organizations, organizations.size() > 1);
        Menus.MenuCategories categories = org == null ? null : org.getMenuCateories();
        if (categories != null) {
            // 先给常用应用，分类菜单据此标出已添加的应用
            listener.onCommonApplications(orEmpty(categories.getCommonsApplication()));
            listener.onMainApplications(orEmpty(categories.getMainApplication()), fromCache);
            listener.onCategoryMenus(categories.getCategoryMenus() == null ? new ArrayList<>() : categories.getCategoryMenus());
            ArrayList<Application> hot = new ArrayList<>();
            for (Application application : getCurrentAllApplications()) {
                // Hot applications are those with getHotMenuFlag equal to 1, taken from the
                // de-duplicated set of the current organization.
                if (application.getHotMenuFlag() == 1) {
                    hot.add(application);
                }
            }
            listener.onHotApplications(hot);
        }
        if (menuUnReadInfos != null) {
            listener.onMenuUnReadInfos(menuUnReadInfos);
        }
        // Sent last on every dispatch, after whichever of the callbacks above apply.
        listener.onComplete();
    }

    private void onError(int status, String message) {
        for (AppListener listener : listeners) {
            listener.onError(status, message);
        }
    }

    private static ArrayList<Application> orEmpty(ArrayList<Application> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 添加监听；已有数据时立即分发一次
     */
    public void addAppListener(AppListener listener) {
        // A listener added twice is kept only once, but it still gets an immediate dispatch on
        // each call.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Before any menus are loaded, a new listener waits for the next setMenus.
        if (orgMenus != null) {
            dispatch(listener);
        }
    }

    public void removeAppListener(AppListener listener) {
        listeners.remove(listener);
    }

    /**
     * 当前组织所有应用的未读消息数
     */
    public void getMenuUnReadInfos() {
        // Only applications with getMessageShowFlag equal to 1 are requested. Their ids are
        // encoded again with Utils.en and joined by commas, so three flagged apps give three
        // encoded ids separated by two commas.
        StringBuilder ids = new StringBuilder();
        for (Application application : getCurrentAllApplications()) {
            if (application.getMessageShowFlag() == 1) {
                ids.append(ids.length() == 0 ? "" : ",").append(Utils.en(application.getMenuId(), "hipssm"));
            }
        }
        // No request is made when no application is flagged, and the previous counts stay as they
        // are.
        if (ids.length() == 0) {
            return;
        }
        api().getMenuUnReadInfos(ids.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> {
                    for (MenuUnReadInfo info : infos) {
                        // Returned ids are decoded with the same key, so they match the ids that
                        // setMenus stored.
                        info.setMenuId(Utils.de(info.getMenuId(), "hipssm"));
                    }
                    menuUnReadInfos = infos;
                    for (AppListener listener : listeners) {
                        listener.onMenuUnReadInfos(infos);
                    }
                }, error -> {
                });
    }

    private void getMaintenanceList() {
        api().getMaintenanceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lists -> {
                    // The lists from every entry are merged into one flat list, skipping null
                    // ones. The menu ids stay encoded and are decoded at lookup in
                    // getMaintenanceInfoByMenuId.
                    ArrayList<AppMaintenanceList.MaintenanceInfo> infos = new ArrayList<>();
                    for (AppMaintenanceList list : lists) {
                        if (list.getMaintenanceList() != null) {
                            infos.addAll(list.getMaintenanceList());
                        }
                    }
                    // The field is replaced whole, and listeners are only told that new data
                    // exists; they are not given it.
                    maintenanceInfos = infos;
                    for (AppListener listener : listeners) {
                        listener.onMaintenanceInfoAccept();
                    }
                }, error -> {
                });
    }

    /**
     * 当前组织的广告；组织在菜单到达后才确定，所以在菜单之后取
     */
    private void getAdsInfos() {
        Organization organization = getCurrentOrganization();
        // A null organization id is passed when no organization is selected.
        api().getAppAdsInfo2(organization == null ? null : organization.getOrganizationId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ads -> {
                    for (AppAdsInfo2 ad : ads) {
                        if (ad.getSubList() != null) {
                            ArrayList<String> ids = new ArrayList<>();
                            for (String id : ad.getSubList()) {
                                // Sub-menu ids are decoded so that getAppAdsInfo can compare them
                                // with the decoded menu ids.
                                ids.add(Utils.de(id, "hipssm"));
                            }
                            ad.setSubList(ids);
                        }
                    }
                    // Ads are only stored; no listener is notified.
                    adsInfos = ads;
                }, error -> {
                });
    }

    /**
     * Stores the choice per user and dispatches again at once if menus are loaded. An id that is
     * not in the list is kept until the next setMenus replaces it. Unread counts and ads are not
     * fetched again for the new organization.
     */
    public void setCurrentOrgId(String orgId) {
        currentOrgId = orgId;
        SPConfig.putString(SP_ORG + userId(), orgId);
        if (orgMenus != null) {
            for (AppListener listener : listeners) {
                dispatch(listener);
            }
        }
    }

    /**
     * Linear search by organization id; returns null for a null id or before menus are loaded.
     */
    private Menus.OrgMenuInfo getOrgMenuInfo(String orgId) {
        if (orgMenus == null || orgId == null) {
            return null;
        }
        for (Menus.OrgMenuInfo org : orgMenus) {
            if (orgId.equals(org.getOrganizationId())) {
                return org;
            }
        }
        return null;
    }

    /**
     * Copies only the fields listed, building a new Organization on each call.
     */
    private static Organization toOrganization(Menus.OrgMenuInfo info) {
        Organization organization = new Organization();
        organization.setOrganizationId(info.getOrganizationId());
        organization.setCorpLogoUrl(info.getCorpLogoUrl());
        organization.setCorpName(info.getCorpName());
        organization.setIsMasterOrganization(info.getIsMasterOrganization());
        organization.setAccountNumber(info.getAccountNumber());
        organization.setMultiPage(info.isMultiPage());
        return organization;
    }

    public Organization getCurrentOrganization() {
        Menus.OrgMenuInfo org = getOrgMenuInfo(currentOrgId);
        return org == null ? null : toOrganization(org);
    }

    /**
     * 一个组织的全部应用（各分类、常用、主导航、通讯录、我的），按菜单id去重
     */
    private static ArrayList<Application> allOf(Menus.OrgMenuInfo org) {
        ArrayList<Application> all = new ArrayList<>();
        Menus.MenuCategories categories = org == null ? null : org.getMenuCateories();
        if (categories == null) {
            return all;
        }
        // The list order decides which copy survives de-duplication: category menus come first,
        // then common, main, contact and mine. An app that is both in a category and in the common
        // list is therefore returned as its category copy.
        ArrayList<ArrayList<Application>> lists = new ArrayList<>();
        if (categories.getCategoryMenus() != null) {
            for (Menus.CategoryMenus categoryMenus : categories.getCategoryMenus()) {
                lists.add(categoryMenus.getMenuVersionDTOList());
            }
        }
        lists.add(categories.getCommonsApplication());
        lists.add(categories.getMainApplication());
        lists.add(categories.getContactMenus());
        lists.add(categories.getMineMenus());
        for (ArrayList<Application> list : lists) {
            if (list == null) {
                continue;
            }
            for (Application application : list) {
                // Matching uses the menu id alone because menuCode is null; an application with a
                // null id never matches, so it is always added.
                if (find(all, application.getMenuId(), null) == null) {
                    all.add(application);
                }
            }
        }
        return all;
    }

    /**
     * Returns the first application whose id equals menuId or whose code equals menuCode; a null
     * argument turns off that half of the test.
     */
    private static Application find(ArrayList<Application> list, String menuId, String menuCode) {
        for (Application application : list) {
            if ((menuId != null && menuId.equals(application.getMenuId()))
                    || (menuCode != null && menuCode.equals(application.getMenuCode()))) {
                return application;
            }
        }
        return null;
    }

    private Application findInAll(String menuId, String menuCode) {
        if (orgMenus == null) {
            return null;
        }
        // The current organization is searched first, so an app shared by several organizations
        // resolves to the current organization's copy. The loop then searches every organization,
        // the current one included.
        Menus.OrgMenuInfo current = getOrgMenuInfo(currentOrgId);
        Application application = find(allOf(current), menuId, menuCode);
        if (application != null) {
            return application;
        }
        for (Menus.OrgMenuInfo org : orgMenus) {
            application = find(allOf(org), menuId, menuCode);
            if (application != null) {
                return application;
            }
        }
        return null;
    }

    public ArrayList<Application> getCurrentAllApplications() {
        // Builds a new list on each call, but the Application objects in it are the cached ones.
        return allOf(getOrgMenuInfo(currentOrgId));
    }

    public ArrayList<Application> getMainApplication() {
        Menus.OrgMenuInfo org = getOrgMenuInfo(currentOrgId);
        // Returns a copy, so callers may reorder it without changing the cached menus.
        return org == null || org.getMenuCateories() == null ? new ArrayList<>() : new ArrayList<>(orEmpty(org.getMenuCateories().getMainApplication()));
    }

    /**
     * 当前组织全部地区菜单（可放到主导航栏的应用）；返回新列表，调用方可修改
     */
    public ArrayList<Application> getAllMainApplication() {
        ArrayList<Application> result = new ArrayList<>();
        for (Application application : getCurrentAllApplications()) {
            // Area menus are those whose getAreaMenuFlag is exactly "1".
            if ("1".equals(application.getAreaMenuFlag())) {
                result.add(application);
            }
        }
        return result;
    }

    /**
     * 按名称搜索当前组织的应用，忽略大小写
     */
    public ArrayList<Application> search(String key) {
        ArrayList<Application> result = new ArrayList<>();
        // key must not be null; an empty key matches every application that has a name, and both
        // sides are lower-cased with the default locale.
        String lower = key.toLowerCase();
        for (Application application : getCurrentAllApplications()) {
            if (application.getMenuName() != null && application.getMenuName().toLowerCase().contains(lower)) {
                result.add(application);
            }
        }
        return result;
    }

    public ArrayList<Application> getContactApplications() {
        Menus.OrgMenuInfo org = getOrgMenuInfo(currentOrgId);
        // Unlike getMainApplication, this returns the stored list itself when it exists, so
        // changes made by a caller alter the cached menus.
        return org == null || org.getMenuCateories() == null ? new ArrayList<>() : orEmpty(org.getMenuCateories().getContactMenus());
    }

    public ArrayList<Application> getMineApplications() {
        Menus.OrgMenuInfo org = getOrgMenuInfo(currentOrgId);
        return org == null || org.getMenuCateories() == null ? new ArrayList<>() : orEmpty(org.getMenuCateories().getMineMenus());
    }

    /**
     * 资源包地址为 url 的应用（所有组织）
     */
    public ArrayList<Application> getApplicationsByUrl(String url) {
        ArrayList<Application> result = new ArrayList<>();
        // Every organization is searched and matches are not de-duplicated across organizations,
        // so an app listed in two organizations appears twice.
        if (orgMenus == null || url == null) {
            return result;
        }
        for (Menus.OrgMenuInfo org : orgMenus) {
            for (Application application : allOf(org)) {
                if (url.equals(application.getMenuResource())) {
                    result.add(application);
                }
            }
        }
        return result;
    }

    /**
     * Resolves by menu id through findInAll, the same lookup as getApplicationByMenuId.
     */
    public Application getApplicationById(String menuId) {
        return findInAll(menuId, null);
    }

    public Application getApplicationByMenuId(String menuId) {
        return findInAll(menuId, null);
    }

    public Application getApplicationByCode(String menuCode) {
        return findInAll(null, menuCode);
    }

    /**
     * 未加载时先读缓存
     */
    public Application getApplicationFromCacheByMenuId(String menuId) {
        // Reading the cache here also dispatches to listeners, because loadCacheOnly goes through
        // setMenus.
        if (orgMenus == null) {
            loadCacheOnly();
        }
        return findInAll(menuId, null);
    }

    public Application getApplicationFromCacheByMenuCode(String menuCode) {
        if (orgMenus == null) {
            loadCacheOnly();
        }
        return findInAll(null, menuCode);
    }

    public String getTenantIdByMenuId(String menuId) {
        // The tenant id is the id of the organization that holds the menu.
        Organization organization = getTenantInfoByMenuId(menuId);
        return organization == null ? null : organization.getOrganizationId();
    }

    public Organization getTenantInfoByMenuId(String menuId) {
        if (orgMenus == null || menuId == null) {
            return null;
        }
        // Same order as findInAll: the current organization first, then every organization in list
        // order.
        Menus.OrgMenuInfo current = getOrgMenuInfo(currentOrgId);
        if (find(allOf(current), menuId, null) != null) {
            return toOrganization(current);
        }
        for (Menus.OrgMenuInfo org : orgMenus) {
            if (find(allOf(org), menuId, null) != null) {
                return toOrganization(org);
            }
        }
        return null;
    }

    public Organization getTenantInfoByTenantId(String tenantId) {
        Menus.OrgMenuInfo org = getOrgMenuInfo(tenantId);
        return org == null ? null : toOrganization(org);
    }

    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        for (AppMaintenanceList.MaintenanceInfo info : maintenanceInfos) {
            // Stored maintenance ids are still encoded, so each one is decoded for the comparison;
            // a null menuId matches nothing.
            if (menuId != null && menuId.equals(Utils.de(info.getMenuId(), "hipssm"))) {
                return info;
            }
        }
        return null;
    }

    /**
     * 子应用的广告：分类广告中包含该应用，或全选分类
     */
    public AppAdsInfo2 getAppAdsInfo(String menuId) {
        for (AppAdsInfo2 ad : adsInfos) {
            // An ad whose getAllSub is "1" matches every menu id; otherwise its decoded sub list
            // must contain the id. The first match in list order wins.
            if ("1".equals(ad.getAllSub()) || (ad.getSubList() != null && ad.getSubList().contains(menuId))) {
                return ad;
            }
        }
        return null;
    }
}
