/*
 * Builds, for the offline-app screen, a list of pages that each hold the sub-apps needing a
 * download, and keeps an in-memory index of what has already been downloaded. init and
 * initAppCacheList reload every TApplication from the GreenDao database into cacheAppMap, keyed by
 * menu id. They then push the page list to the view, which can later look up a record through
 * getCacheApplicationByMenuId. The pages come from the Function entries of the "hippius_config"
 * configuration. Each entry is mapped to an application list held by AppCenter and then filtered
 * down to its offline entries.
 */
package com.zennomex.applicationsb.presenter;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.activity.IDownloadActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.bean.PageApplications;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线应用管理：按首页各页面（应用、通讯录、我的）列出可下载的子应用，并读取已下载的记录
 */
public class DownloadActPresenter extends BasePresenter<IDownloadActivity> {
    /**
     * Downloaded records keyed by menu id, rebuilt from scratch on each initAppCacheList. A later
     * record with the same menu id replaces the earlier one.
     */
    private HashMap<String, TApplication> cacheAppMap = new HashMap<>();

    public void init() {
        initAppCacheList();
    }

    /**
     * 重新读取已下载的应用，刷新页面
     */
    public void initAppCacheList() {
        // Clearing first drops records that have been deleted from the database since the last
        // load.
        cacheAppMap.clear();
        for (TApplication application : GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().loadAll()) {
            cacheAppMap.put(application.getMenuId(), application);
        }
        // The view is called only after the map is filled, so lookups made while it renders see
        // the new records.
        getView().onPageApplications(getPageApplications());
    }

    /**
     * Returns null when no download record exists for the menu id.
     */
    public TApplication getCacheApplicationByMenuId(String menuId) {
        return cacheAppMap.get(menuId);
    }

    private ArrayList<PageApplications> getPageApplications() {
        ArrayList<PageApplications> pages = new ArrayList<>();
        // When the config is missing, is not a HippiusConfig or has no functions, an empty list is
        // returned and the view shows no pages.
        Object config = Hippius.getConfig("hippius_config");
        if (!(config instanceof HippiusConfig) || ((HippiusConfig) config).getFunctions() == null) {
            return pages;
        }
        for (HippiusConfig.Function function : ((HippiusConfig) config).getFunctions()) {
            ArrayList<Application> apps = getApplications(function);
            ArrayList<Application> offline = new ArrayList<>();
            // An app is kept only if its menu type is present and is not "online" in any letter
            // case, and it has a resource. A null type is skipped, and so is "ONLINE".
            for (Application application : apps) {
                // 线上应用无需下载
                if (application.getMenuType() != null && !"online".equalsIgnoreCase(application.getMenuType())
                        && application.getMenuResource() != null) {
                    offline.add(application);
                }
            }
            // Pages whose apps are all online are left out, so the view never gets an empty page.
            if (offline.isEmpty()) {
                continue;
            }
            // The configured display name wins; without params or a name, the view supplies the
            // tab name for the page code.
            String name = function.getParams() == null ? null : function.getParams().getDisplayName();
            pages.add(new PageApplications(function.getPageCode(),
                    name != null ? name : getView().getTabName(function.getPageCode()), offline));
        }
        return pages;
    }

    private ArrayList<Application> getApplications(HippiusConfig.Function function) {
        // The page codes "contact" and "me" are checked before the route. Any other page counts as
        // the application page only when its route starts with "/application/"; every remaining
        // page yields an empty list and is later dropped.
        String route = function.getExtra() == null ? null : function.getExtra().getRoutePath();
        if ("contact".equals(function.getPageCode())) {
            return AppCenter.getInstance().getContactApplications();
        } else if ("me".equals(function.getPageCode())) {
            return AppCenter.getInstance().getMineApplications();
        } else if (route != null && route.startsWith("/application/")) {
            return AppCenter.getInstance().getCurrentAllApplications();
        }
        return new ArrayList<>();
    }
}
