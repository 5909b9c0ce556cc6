/*
 * Drives the app-center home page. onBindView looks up views and wires the click and pull
 * handlers, then runs the base binding and the first refresh. Results come back through the on...
 * callbacks, which update each section; when the current organization changes, they also request
 * that organization's banners, ads and channel news. Shortcut cards are rebuilt only when the
 * ordered menu-id list changes, and each card's view id is the 1-based index that the web
 * callbacks use to find it. The refreshing and mFullScreenWeb flags control pull-to-refresh
 * completion and the back key.
 */
package com.zennomex.applicationsb.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.activity.AppSearchActivity;
import com.zennomex.applicationsb.activity.ApplicationActivity2;
import com.zennomex.applicationsb.widget.BannerCardView;
import com.zennomex.applicationsb.widget.ChannelNewsView;
import com.zennomex.applicationsb.widget.CommonAppView;
import com.zennomex.applicationsb.widget.OrgPopupWindow;
import com.zennomex.applicationsb.widget.OtherAppView;
import com.zennomex.applicationsb.widget.ShortcutAppView;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.AdsDialog;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.webview.WebActivity;

import java.util.ArrayList;

/**
 * 应用中心首页（"SimpleApplication" 页）：组织切换、轮播图、广告、常用应用（含"更多"）、
 * 主导航栏应用、频道快讯、快捷应用卡片（每个主导航栏应用一张，内嵌其网页）；下拉刷新
 */
@Route(path = "/application/applicationbfragment")
public class ApplicationBFragment extends BaseApplicationFragment implements IBaseApplicationFragment, IApplicationBFragment, IShortCutAppFragment {

    private TextView tvOrgName;
    private SmartRefreshLayout refreshLayout;
    private BannerCardView bannerCardView;
    private CommonAppView commonAppView;
    private OtherAppView otherAppView;
    private ChannelNewsView channelNewsView;
    private EmptyView emptyView;
    private LinearLayout llShortcutApps;
    /**
     * Always holds one view per entry of mShortcutApps, in the same order; showShortcutApps
     * replaces both lists together.
     */
    private final ArrayList<ShortcutAppView> mShortcutViews = new ArrayList<>();
    /**
     * The list the cards were last built from. Its menu ids are compared to decide whether a
     * rebuild is needed.
     */
    private ArrayList<Application> mShortcutApps = new ArrayList<>();
    /**
     * True while one card fills the page. It blocks setScreenWebHeight and makes the back key
     * restore the normal layout.
     */
    private boolean mFullScreenWeb;

    private ArrayList<Organization> mOrganizations = new ArrayList<>();
    private ArrayList<Banner> mBanners = new ArrayList<>();
    /**
     * Latest shortcut list, read by onCommonApplications to decide whether to show the empty view;
     * empty until onShortcutApplications first runs.
     */
    private ArrayList<Application> mOtherApps = new ArrayList<>();
    /**
     * Set when a refresh starts; only onComplete or onError clears it.
     */
    private boolean refreshing;
    /**
     * Organization whose banners, ads and news were last requested. It stays null until
     * onOrganizations first sees a current organization.
     */
    private String mOrgId;

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_application_b;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        View root = getRootView();
        tvOrgName = root.findViewById(R.id.tv_org_name);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        bannerCardView = root.findViewById(R.id.banner_card);
        commonAppView = root.findViewById(R.id.common_app_view);
        otherAppView = root.findViewById(R.id.other_app_view);
        channelNewsView = root.findViewById(R.id.channel_news_view);
        emptyView = root.findViewById(R.id.empty_view);
        llShortcutApps = root.findViewById(R.id.ll_shortcut_apps);
        emptyView.setSrc(R.drawable.base_empty_app_main_style1);
        ImageView ivSearch = root.findViewById(R.id.iv_search);
        ImageView ivMore = root.findViewById(R.id.iv_more_apps);

        commonAppView.setFragmentManager(getChildFragmentManager());
        otherAppView.setFragmentManager(getChildFragmentManager());
        channelNewsView.setOpenApplicationListener(menuId -> openApplicationById(menuId));
        tvOrgName.setOnClickListener(v -> showOrganizations());
        ivSearch.setOnClickListener(v -> AppSearchActivity.startActivity(getActivity(), false, new ArrayList<>(), false));
        ivMore.setOnClickListener(v -> ApplicationActivity2.startActivity(getActivity(), null, false));
        // Pull-to-refresh goes through the same refresh method as the first load, so both raise
        // the refreshing flag.
        refreshLayout.setOnRefreshListener(layout -> refresh());

        // 先分发缓存，再从网络刷新
        super.onBindView(savedInstanceState);
        refresh();
    }

    @Override
    protected void refresh() {
        // Set before delegating, so isRefreshing reports true for the whole request until
        // onComplete or onError clears it.
        refreshing = true;
        super.refresh();
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    /**
     * A menu id with no matching application is ignored without any feedback.
     */
    private void openApplicationById(String menuId) {
        Application application = AppCenter.getInstance().getApplicationByMenuId(menuId);
        if (application != null) {
            openApplication(application);
        }
    }

    private void showOrganizations() {
        // With zero or one organization there is nothing to switch to, so tapping the name does
        // nothing.
        if (mOrganizations.size() < 2) {
            return;
        }
        OrgPopupWindow popupWindow = new OrgPopupWindow(getContext(), mOrganizations, AppCenter.getInstance().getCurrentOrganization());
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss(true);
            // The chosen position is mapped back to an organization through mOrganizations, the
            // list the popup was built from.
            setMasterOrganization(mOrganizations.get(position).getOrganizationId());
        });
        popupWindow.showAsDropDown(tvOrgName, 0, 0);
    }

    @Override
    public void onOrganizations(ArrayList<Organization> organizations, boolean isExistSubOrg) {
        // Clear-then-add keeps the same list object that was handed to any popup built earlier.
        mOrganizations.clear();
        mOrganizations.addAll(organizations);
        Organization current = AppCenter.getInstance().getCurrentOrganization();
        // Without a current organization the list is still stored, but the title and
        // per-organization data stay as they were.
        if (current == null) {
            return;
        }
        // An empty corp name keeps the previous title text.
        if (!StringUtils.isEmpty(current.getCorpName())) {
            tvOrgName.setText(current.getCorpName());
        }
        // 组织改变时重新取该组织的轮播图、广告和频道快讯
        if (!current.getOrganizationId().equals(mOrgId)) {
            // mOrgId starts null, so the first current organization with an id always triggers the
            // fetches. Later calls fetch only when the id differs, for example when switching from
            // one organization to another.
            mOrgId = current.getOrganizationId();
            getPresenter().getBannerOrSplash(mOrgId);
            getPresenter().getAppAdsInfo(mOrgId);
            channelNewsView.setTenantId(mOrgId);
            channelNewsView.updateData(mOrgId);
        }
    }

    @Override
    public void onBannerList(ArrayList<Banner> banners) {
        // Stored so banner clicks use the latest list. images is built in the same order with one
        // entry per banner, so a clicked position maps directly to mBanners.
        mBanners = banners;
        ArrayList<String> images = new ArrayList<>();
        for (Banner banner : banners) {
            images.add(banner.getPicUrl());
        }
        // An empty list hides the banner card completely, the same result as onBannerError.
        bannerCardView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        bannerCardView.setImages(images, position -> onBannerClick(mBanners.get(position)));
    }

    private void onBannerClick(Banner banner) {
        // A linked sub-app takes priority over a redirect URL; with neither set, the click does
        // nothing.
        if (!StringUtils.isEmpty(banner.getSubMenuId())) {
            openApplicationById(banner.getSubMenuId());
        } else if (!StringUtils.isEmpty(banner.getRedirectUrl())) {
            WebActivity.startActivity(getActivity(), banner.getRedirectUrl(), true, banner.getMaterialTitle(), null, null);
        }
    }

    @Override
    public void onBannerError() {
        bannerCardView.setVisibility(View.GONE);
    }

    /**
     * Left empty; maintenance state is looked up through getMaintenanceInfo when shortcut cards
     * are built.
     */
    @Override
    public void onMaintenanceInfo() {
    }

    @Override
    public void onCommonApplications(ArrayList<Application> applications) {
        // 常用应用后加"更多"入口
        ArrayList<Application> apps = new ArrayList<>(applications);
        // The placeholder carries only the more menu type and always goes last; for example, three
        // common apps become a four-item list.
        Application more = new Application();
        more.setMenuType("application_type_more");
        apps.add(more);
        commonAppView.updateCommonAppList(apps);
        // Tests the incoming list, not apps, because apps always contains at least the more entry.
        // The empty view shows only when both the common and shortcut lists are empty.
        emptyView.setVisibility(applications.isEmpty() && mOtherApps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShortcutApplications(ArrayList<Application> shortcutApps, boolean fromCache) {
        // Stored so a later onCommonApplications sees the current shortcut count.
        mOtherApps = shortcutApps;
        otherAppView.setVisibility(shortcutApps.isEmpty() ? View.GONE : View.VISIBLE);
        otherAppView.updateOtherApps(shortcutApps);
        showShortcutApps(shortcutApps);
    }

    /**
     * 每个快捷应用一张卡片：在线应用内嵌其网页，其他应用显示下载入口；列表不变时不重建
     */
    private void showShortcutApps(ArrayList<Application> shortcutApps) {
        // Same menu ids in the same order means there is nothing to rebuild, so repeated delivery
        // of an identical list keeps the loaded pages.
        if (sameMenus(shortcutApps, mShortcutApps)) {
            return;
        }
        // The old cards stop loading and their web fragments are removed from the child manager
        // before the views are dropped, so no web fragment outlives its card.
        for (ShortcutAppView view : mShortcutViews) {
            view.stopLoading();
        }
        for (androidx.fragment.app.Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof com.zennomex.webview.WebViewFragment) {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
        llShortcutApps.removeAllViews();
        mShortcutViews.clear();
        // A copy, so later changes to the caller's list don't affect the next comparison.
        mShortcutApps = new ArrayList<>(shortcutApps);
        for (int i = 0; i < shortcutApps.size(); i++) {
            Application application = shortcutApps.get(i);
            ShortcutAppView view = new ShortcutAppView(getContext(), View.generateViewId(), getChildFragmentManager());
            // 卡片的id即其网页的索引，网页回调时据此找到卡片
            view.setId(i + 1);
            view.setMenuInfo(application.getMenuId(), application.getMenuName());
            view.setMaintenance(getMaintenanceInfo(application.getMenuId()) != null);
            view.setOnClickListener(v -> openApplication(application));
            // The match ignores case, so a menu type such as ONLINE also loads its resource as a
            // page.
            if ("online".equalsIgnoreCase(application.getMenuType())) {
                view.loadUrl(application.getMenuResource());
            } else {
                view.setInitDownloadView(true);
                view.setInitDownViewOnClickListener(v -> openApplication(application));
            }
            // Full width with content height; setScreenWebHeight and the full-screen methods later
            // replace the height.
            llShortcutApps.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mShortcutViews.add(view);
        }
    }

    /**
     * Compares only menu ids, position by position, so a changed name or resource under the same
     * id does not count. Example: [a,b] and [b,a] differ, while [a,b] and [a,b] match even if
     * their names changed.
     */
    private static boolean sameMenus(ArrayList<Application> a, ArrayList<Application> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!java.util.Objects.equals(a.get(i).getMenuId(), b.get(i).getMenuId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search over the ids set in showShortcutApps, so index is 1-based. It returns null for
     * 0 or for any index past the last card.
     */
    private ShortcutAppView getShortcutView(int index) {
        for (ShortcutAppView view : mShortcutViews) {
            if (view.getId() == index) {
                return view;
            }
        }
        return null;
    }

    @Override
    public String getTenantId() {
        // Null until onOrganizations has seen a current organization.
        return mOrgId;
    }

    @Override
    public Organization getOrganization() {
        return AppCenter.getInstance().getCurrentOrganization();
    }

    @Override
    public void addShortCutAppDownloadListener(int position, Application application) {
        // position is used as a card id, so it must be the 1-based index, not a 0-based list
        // position.
        ShortcutAppView view = getShortcutView(position);
        if (view != null) {
            view.setChildAppProgress(application);
        }
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        for (ShortcutAppView view : mShortcutViews) {
            // Matches cards by the download URL each one reports, so a null event URL never
            // matches. A completed event forces 100 whatever its progress value.
            if (event.getUrl() != null && event.getUrl().equals(view.getChildResUrl())) {
                view.setProgress(event.getStatus() == AppDownloadEvent.STATUS_COMPLETE ? 100 : event.getProgress());
            }
        }
    }

    /**
     * 卡片内网页全屏：该卡片占满页面，其余卡片隐藏
     */
    @Override
    public void fullScreenWeb(int index) {
        ShortcutAppView full = getShortcutView(index);
        // An unknown index leaves the layout unchanged and the flag false.
        if (full == null) {
            return;
        }
        mFullScreenWeb = true;
        for (ShortcutAppView view : mShortcutViews) {
            view.setVisibility(view == full ? View.VISIBLE : View.GONE);
        }
        full.fullScreen(true);
        // Uses the refresh layout's current height, which is 0 if that layout has not been
        // measured yet.
        full.getLayoutParams().height = refreshLayout.getHeight();
        full.requestLayout();
    }

    @Override
    public void smallScreenWeb() {
        if (!mFullScreenWeb) {
            return;
        }
        mFullScreenWeb = false;
        for (ShortcutAppView view : mShortcutViews) {
            // Only the card that was visible, the full-screen one, leaves full-screen mode. Then
            // every card is shown again at content height, which drops any height set earlier by
            // setScreenWebHeight.
            if (view.getVisibility() == View.VISIBLE) {
                view.fullScreen(false);
            }
            view.setVisibility(View.VISIBLE);
            view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            view.requestLayout();
        }
    }

    @Override
    public boolean isFullScreenWeb() {
        return mFullScreenWeb;
    }

    @Override
    public void setScreenWebHeight(int index, int webHeight) {
        ShortcutAppView view = getShortcutView(index);
        // Ignored in full screen, so a page's height report can't resize the full-screen card.
        if (view != null && !mFullScreenWeb) {
            view.getLayoutParams().height = webHeight;
            view.requestLayout();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The first back press only leaves full-screen mode and consumes the event; a later press
        // reaches the base handling.
        if (mFullScreenWeb) {
            smallScreenWeb();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        commonAppView.notifyMenuUnReadInfos(menuUnReadInfos);
    }

    /**
     * 应用页广告（不属于某个子应用的广告）弹窗，用户选择不再显示后不再弹出
     */
    @Override
    public void onAppAdsInfo(boolean adsOpen, ArrayList<AppAdsInfo2> appAdsInfos, String version) {
        // No dialog when ads are switched off or no list arrived.
        if (!adsOpen || appAdsInfos == null) {
            return;
        }
        // The don't-show-again key is the ad uuid followed by the user id, so each user's choice
        // is stored per ad.
        String userId = SPConfig.getString("sp_userid", "");
        for (AppAdsInfo2 ads : appAdsInfos) {
            // An ad counts for this page only if it has no sub list and its allSub value isn't
            // "1".
            boolean forPage = ads.getSubList() == null || ads.getSubList().isEmpty();
            if (forPage && !"1".equals(ads.getAllSub()) && !SPConfig.getBoolean(ads.getAdUuid() + userId, false)) {
                new AdsDialog.Builder()
                        .setAppAdsInfo(ads)
                        .setOnDetailListener((dialog, which) -> {
                            // Both handlers save the dialog's noShowAgain state under the same
                            // key, so either button can suppress this ad next time.
                            SPConfig.putBoolean(ads.getAdUuid() + userId, ((AdsDialog) dialog).noShowAgain());
                            if (!StringUtils.isEmpty(ads.getRedirectUrl())) {
                                WebActivity.startActivity(getActivity(), ads.getRedirectUrl(), true, ads.getTitle(), null, null);
                            }
                            dialog.dismiss();
                        })
                        .setOnCancelListener((dialog, which) -> {
                            SPConfig.putBoolean(ads.getAdUuid() + userId, ((AdsDialog) dialog).noShowAgain());
                            dialog.dismiss();
                        })
                        .build(getContext()).show();
                // At most one dialog per call: the first eligible ad is shown and the loop stops
                // there.
                return;
            }
        }
    }

    @Override
    public void onError(int requestId, String msg) {
        // Both end paths clear the flag and stop the pull-to-refresh animation; onError also shows
        // the message.
        refreshing = false;
        refreshLayout.finishRefresh();
        Toast(msg);
    }

    @Override
    public void onComplete() {
        refreshing = false;
        refreshLayout.finishRefresh();
        // 频道快讯有消息时才会显示
        channelNewsView.setVisibility(View.VISIBLE);
    }
}
