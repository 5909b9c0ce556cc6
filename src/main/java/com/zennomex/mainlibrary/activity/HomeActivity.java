/*
 * Runs the app's home screen, where a bottom TabLayout switches a non-swipeable ViewPager between
 * pages built from the "hippius_config" function list. A tab flagged as a pop page opens an
 * AssemblyDialogFragment instead of changing the page. HomeActivityPresenter does the loading, and
 * results come back through the IHomeActivity callbacks implemented here: theme, app update,
 * badges, screenshot ban, device ban and splash ads. onResume runs launch requests that other code
 * left in Hippius config, such as a push, a scheme link or a third-party auth, and then clears
 * them. Switching the launcher icon alias is recorded when the theme arrives but only applied on
 * back press, which may then end the process.
 */
package com.zennomex.mainlibrary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.MyContextWrapper;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.activity.ThirdAuthorizationActivity;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.TimerRecord;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.baselibrary.widget.Image2Dialog;
import com.zennomex.baselibrary.widget.NoScrollViewPager;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.baselibrary.widget.dialog.AssemblyDialogFragment;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.R2;
import com.zennomex.mainlibrary.adapter.TabPageAdapter;
import com.zennomex.mainlibrary.presenter.HomeActivityPresenter;
import com.zennomex.mainlibrary.service.SplashDownloadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

/**
 * Registered under an ARouter path and also serves as its own presenter view, because createView
 * returns this. Most tab logic needs tabConfigs, so with no "hippius_config" the screen stays an
 * empty pager with no tabs.
 */
@Route(path = "/home/homeactivity")
public class HomeActivity extends BaseAppActivity<HomeActivityPresenter, IHomeActivity> implements IHomeActivity {
    /**
     * Bundle key under which onSaveInstanceState stores currentPageIndex; onBindView reads it back
     * and falls back to homePageIndex.
     */
    private static final String SELECTED_INDEX = "SELECTED_INDEX";
    private static final String TAG = "HomeActivity";
    @BindView(R2.id.vp_fragment)
    NoScrollViewPager viewPager;
    @BindView(R2.id.tb_navigation)
    TabLayout tbNavigation;
    @BindView(R2.id.card_tab_bg)
    CardView cardBg;
    /**
     * Stays null until onBindView finds tab configs; the click listener, onNewIntent and
     * onAppTheme return early while it is null.
     */
    private TabPageAdapter tabAdapter;
    /**
     * Holds the RxBus subscription made in onBindView; onDestroy clears it so events stop reaching
     * a destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Created lazily on the first addTenantChangeListener call. As an ArrayList it keeps
     * duplicates, so a listener added twice is notified twice.
     */
    private ArrayList<IBaseHomeActivity.OnTenantChangeListener> mOnTenantChangeListeners;

    /**
     * 设置默认图标
     */
    private ComponentName iconDefault;
    /**
     * The five alias component names are built in onCreate. doUpdateAppIcon leaves exactly one of
     * these or iconDefault enabled.
     */
    private ComponentName iconSet1;
    private ComponentName iconSet2;
    private ComponentName iconSet3;
    private ComponentName iconSet4;
    private ComponentName iconSet5;
    private PackageManager mPm;
    /**
     * Set in onCreate and cleared by the first onEnterAnimationComplete, so the jump to the home
     * tab runs once per creation and not after later transitions.
     */
    boolean createFlag = false;
    /**
     * Index of the configured home function among tabConfigs. It stays 0 when no config exists.
     */
    int homePageIndex = 0;
    /**
     * Counted in tab (function) positions, not pager positions. Clicks update it even for pop
     * tabs, so a restored state can point at a pop tab.
     */
    int currentPageIndex = 0; // 当前显示的Index

    private HippiusConfig hippiusConfig;
    private ArrayList<HippiusConfig.Function> tabConfigs;
    /**
     * Equals tabConfigs.size() once onBindView runs and stays 0 without config. That 0 disables
     * the click handler, the home jump and the offscreen limit.
     */
    private int pageNum;
    private String mCurrentTenantId, mCurrentTenantName;

    /**
     * Plain launch with no extras or flags. Routing through the "/home/homeactivity" path reaches
     * the same screen.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Attached to the parent of every tab custom view created in onBindView. The view's tag
     * carries the tab index.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set as an int autoboxed to Integer in onBindView, so this unboxing cast
            // only works on views tagged there.
            int aIndex = (int) v.getTag();
            currentPageIndex = aIndex;
            if (aIndex < pageNum) {
                // A pop tab shows a dialog sized by the presenter for that index and leaves both
                // the pager and the tab selection untouched.
                if (tabConfigs.get(aIndex).getIsPopPage() == 1) {
                    AssemblyDialogFragment.newBuilder()
                            .setHeight(getPresenter().getTabPopHeight(aIndex))
                            .setFunction(tabConfigs.get(aIndex))
                            .setIndex(aIndex)
                            .build()
                            .show(getSupportFragmentManager(), "");
                } else {
                    if (tabAdapter == null) {
                        return;
                    }
                    // The adapter maps the tab index, passed as a string key, to a pager position.
                    // A negative result is treated as having no page, and the click is ignored.
                    int pageIndex = tabAdapter.getPageCurrentIndex(String.valueOf(aIndex));
                    if (pageIndex < 0) {
                        return;
                    }
                    // Selection state is set by position pageIndex among the tabs. The custom
                    // views' selectors then draw only that tab as active.
                    for (int i = 0; i < pageNum; i++) {
                        if (pageIndex == i) {
                            tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                        } else {
                            tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                        }
                    }
                    viewPager.setCurrentItem(pageIndex);
                }
            }
        }
    };

    /**
     * Filled by ARouter.getInstance().inject in onBindView. It can remain null, so every use is
     * guarded.
     */
    @Autowired
    IAppsProvider appsProvider;
    /**
     * Set by doUpdateAppIcon only when it actually switches the launcher alias.
     * onBackPressedSupport then schedules a process exit.
     */
    private boolean needKillProcess = false;
    /**
     * The latest preset icon code from onAppTheme, or "" after a failed or skipped theme load. It
     * is applied on back press, not when received.
     */
    private String presetIconCode = "";
    /**
     * One BadgeView per key, reused on later count updates. Page codes and stringified tab indices
     * share this map.
     */
    private ArrayMap<String, BadgeView> badgeViewMap = new ArrayMap<>();

    @Override
    protected Object setLayout() {
        return R.layout.main_activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because the base class creates the presenter and the views
        // that the rest of this method and onBindView use.
        super.onCreate(savedInstanceState);
        createFlag = true;
        // These names must match the activity and alias entries the package declares;
        // setComponentEnabledSetting works on them by class name.
        iconDefault = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.SplashActivity");
        iconSet1 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon1");
        iconSet2 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon2");
        iconSet3 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon3");
        iconSet4 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon4");
        iconSet5 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon5");
        mPm = getApplicationContext().getPackageManager();
        /*
            Hzero 语言需要使用hzero专用语言请求标识en_US,zh_CN
         */
        String language = SPConfig.getString("sp_lang", Utils.getLanguageForHeader());
        String localHippuisLanguage;
        // Any stored or default value containing "en" becomes "en_US", for example "en_GB". Every
        // other value, including an unrelated language, becomes "zh_CN".
        if (language.contains("en")) {
            localHippuisLanguage = "en_US";
        } else {
            localHippuisLanguage = "zh_CN";
        }
        getPresenter().setHzeroLanguage(localHippuisLanguage);
    }

    /**
     * DONT_KILL_APP keeps the process running after the change. doUpdateAppIcon records
     * needKillProcess so the exit happens later, on back press.
     */
    private void enableComponent(ComponentName componentName) {
        mPm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        mPm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuCode) {
        // Returns null when no apps provider was injected, as well as whatever null the provider
        // returns for an unknown menu code.
        return appsProvider != null ? appsProvider.getMaintenanceInfoByMenuId(menuCode) : null;
    }

    @Override
    public void setCurrentTenant(String tenantId, String tenantName) {
        // 判断租户信息没有改变时，就不要重新赋值
        if (mCurrentTenantId != null && mCurrentTenantId.equals(tenantId)) {
            return;
        }
        this.mCurrentTenantId = tenantId;
        this.mCurrentTenantName = tenantName;
        if (mOnTenantChangeListeners != null) {
            // Listeners are notified in the order they were added, and null entries are skipped.
            for (IBaseHomeActivity.OnTenantChangeListener listener : mOnTenantChangeListeners) {
                if (listener != null) {
                    listener.onTenantChange(mCurrentTenantId, mCurrentTenantName);
                }
            }
        }
    }

    @Override
    public void addTenantChangeListener(IBaseHomeActivity.OnTenantChangeListener listener) {
        if (mOnTenantChangeListeners == null) {
            mOnTenantChangeListeners = new ArrayList<>();
        }
        mOnTenantChangeListeners.add(listener);
        // Replays the current tenant at once, so a listener added after the tenant was set still
        // learns it. The listener must be non-null when a tenant is already known.
        if (mCurrentTenantId != null) {
            listener.onTenantChange(mCurrentTenantId, mCurrentTenantName);
        }
    }

    @Override
    public void removeTenantChangeListener(IBaseHomeActivity.OnTenantChangeListener listener) {
        if (mOnTenantChangeListeners != null) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // stays registered once.
            mOnTenantChangeListeners.remove(listener);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. Only the exact value "zh_CN" selects simplified Chinese; "zh",
        // "en_US" or any other value gets English resources.
        String lang = SPConfig.getString("sp_lang", Utils.getLanguage());
        if ("zh_CN".equals(lang)) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, Locale.SIMPLIFIED_CHINESE));
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, Locale.ENGLISH));
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection must come first, because appsProvider is read later in this method and in the
        // openApp paths.
        ARouter.getInstance().inject(this);
        initTabLayout();
        getPresenter().checkAppUpdate();
        hippiusConfig = Hippius.getConfig("hippius_config");
        if (hippiusConfig != null) {
            homePageIndex = hippiusConfig.getFunctionHomePageIndex();
            tabConfigs = hippiusConfig.getFunctions();
        }
        // 根据保存的状态来恢复数据
        if (savedInstanceState != null) {
            // After recreation the saved tab index wins. If the key is missing, it falls back to
            // the configured home index.
            currentPageIndex = savedInstanceState.getInt(SELECTED_INDEX, homePageIndex);
        } else {
            currentPageIndex = homePageIndex;
        }
        // 按配置初始化底部Tab
        if (tabConfigs != null) {
            pageNum = tabConfigs.size();
            tabAdapter = new TabPageAdapter(this, getSupportFragmentManager(), tabConfigs);
            viewPager.setAdapter(tabAdapter);
            for (int i = 0; i < pageNum; i++) {
                // On the first build getTabAt returns null and a new tab is created. Only these
                // new tabs get the tag and click listener; an existing tab just gets its custom
                // view replaced.
                TabLayout.Tab tab = tbNavigation.getTabAt(i);
                if (tab == null) {
                    tab = tbNavigation.newTab();
                    tab.setCustomView(tabAdapter.getCustomView(i));
                    // The listener goes on the custom view's parent, so a tap anywhere on the tab
                    // reaches mTabOnClickListener with index i in the tag.
                    final View parentView = (View) tab.getCustomView().getParent();
                    parentView.setTag(i);
                    parentView.setOnClickListener(mTabOnClickListener);
                    tbNavigation.addTab(tab);
                } else {
                    tbNavigation.getTabAt(i).setCustomView(tabAdapter.getCustomView(i));
                }
                // The tab at currentPageIndex is marked selected. The pager, however, moves to the
                // home tab's page, provided the home tab exists and is not a pop page.
                if (currentPageIndex == i) {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                    if (tabConfigs != null && tabConfigs.size() > homePageIndex && tabConfigs.get(homePageIndex).getIsPopPage() != 1) {
                        viewPager.setCurrentItem(tabAdapter.getPageCurrentIndex(String.valueOf(homePageIndex)));
                    }
                } else {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                }
            }
        }

        // 设置底部TabLayout 的颜色
        getPresenter().getAppTheme(null);

        // A single tab needs no navigation, so the bar is hidden. The card background stays as
        // laid out.
        if (pageNum == 1) {
            tbNavigation.setVisibility(View.GONE);
        }
        viewPager.setScrollAble(false);
        // Swiping is off, so only tabs change pages. Setting the offscreen limit to pageNum keeps
        // every page's fragment alive; with 4 tabs, all 4 stay attached.
        viewPager.setOffscreenPageLimit(pageNum);

        // 获取 SplashAd 广告图
        getPresenter().updateSplash();

        getPresenter().getUserInfo();
        getPresenter().collectUserSurvey();
        // The provider is initialised and refreshed here only when no tab routes to one of the two
        // application fragments listed in appPageExist.
        if (appsProvider != null && !appPageExist()) {
            appsProvider.init();
            appsProvider.refresh();
        }
        // Each MasterTenantUpdateEvent is delivered on the main thread and re-requests splash ads
        // for the new tenant.
        compositeDisposable.add(RxBus.get().register(MasterTenantUpdateEvent.class, AndroidSchedulers.mainThread(), event -> onTenantUpdate(event)));
    }

    /*
        固定底部bar样式
     */
    private void initTabLayout() {
        // Flattens the bar when the bottom tab is configured as fixed. The bar and card lose their
        // side margins and the card loses its rounded corners, so both span the full width.
        if (GlobalConfigUtils.isBottomTabFix()) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tbNavigation.getLayoutParams();
            // Start and end margins are zeroed as well as left, top, right and bottom, because
            // relative margins set in layout take precedence over the left and right values.
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            layoutParams.setMargins(0, 0, 0, 0);
            tbNavigation.setLayoutParams(layoutParams);
            final RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardBg.getLayoutParams();
            cardParams.setMarginStart(0);
            cardParams.setMarginEnd(0);
            cardParams.setMargins(0, 0, 0, 0);
            cardBg.setLayoutParams(cardParams);
            cardBg.setRadius(0);
        }
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    @Override
    protected HomeActivityPresenter createPresenter() {
        return new HomeActivityPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tab index, not the pager index. onBindView restores it as currentPageIndex.
        outState.putInt(SELECTED_INDEX, currentPageIndex);
        super.onSaveInstanceState(outState);

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Window transitions can call this more than once; createFlag limits the home-tab handling
        // to the first call after onCreate.
        if (!createFlag) {
            return;
        }
        createFlag = false;
        // Needs pageNum above homePageIndex, so nothing happens without config. Example:
        // homePageIndex 2 and pageNum 4 with the pager still on item 0 moves to
        // getPageCurrentIndex("2").
        if (homePageIndex < pageNum) {
            // A missing or pop home entry opens its dialog. With no page to show, the pager stays
            // where it is.
            if (tabConfigs.get(homePageIndex) == null || tabConfigs.get(homePageIndex).getIsPopPage() == 1) {
                AssemblyDialogFragment.newBuilder()
                        .setFunction(tabConfigs.get(homePageIndex))
                        .setIndex(homePageIndex)
                        .build()
                        .show(getSupportFragmentManager(), "");
            } else if (viewPager.getCurrentItem() == 0) {
                // 首次进入时切换到配置的首页
                viewPager.setCurrentItem(tabAdapter.getPageCurrentIndex(String.valueOf(hippiusConfig.getFunctionHomePageIndex())));
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //取出通过推送启动的插件
        JSONObject needOpenApp = Hippius.getConfig("need_open_app");
        if (needOpenApp != null) {
            final String menuId = needOpenApp.optString("menuId", "");
            // Defaults to "{}" so the opened application always receives a JSON object string.
            final String extra = needOpenApp.optString("pushExtra", "{}");

            // The 500 ms delay lets the resumed screen settle before another application is opened
            // on top of it.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openApp(menuId, extra);
                }
            }, 500);
        }
        Hippius.putConfig("need_open_app", null);

        //取出通过Scheme启动的插件
        Uri schemeData = Hippius.getConfig("scheme_open_app");
        if (schemeData != null) {
            // The query parameter names are lowercase: menuid, menucode and args.
            final String menuId = schemeData.getQueryParameter("menuid");
            final String menuCode = schemeData.getQueryParameter("menucode");
            final String args = schemeData.getQueryParameter("args");
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openApp(menuId, menuCode, args);
                }
            }, 500);
        }
        Hippius.putConfig("scheme_open_app", null);

        //取出通过Scheme启动的3rdAuth
        Uri uri = Hippius.getConfig("scheme_third_party_auth");
        if (uri != null) {
            ThirdAuthorizationActivity.startActivity(HomeActivity.this, uri);
        }
        Hippius.putConfig("scheme_third_party_auth", null);

        // The badge and notification calls go through reflection, so the class is only needed at
        // run time. Any failure, including a missing class, is caught and only printed.
        try {
            Class<?> cls = Class.forName("cn.jpush.android.api.JPushInterface");
            Method mSetBadgeNumber = cls.getMethod("setBadgeNumber", Context.class, int.class);
            Method mClearAllNotifications = cls.getMethod("clearAllNotifications", Context.class);
            // Resets the launcher badge count to 0 on every resume, then clears all shown
            // notifications.
            mSetBadgeNumber.invoke(cls.getConstructor().newInstance(), Hippius.getApplicationContext(), 0);
            mClearAllNotifications.invoke(cls.getConstructor().newInstance(), Hippius.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens an application from a push. An empty menuId, a missing provider or a cache miss does
     * nothing.
     */
    private void openApp(String menuId, String extra) {
        if (!StringUtils.isEmpty(menuId)) {
            Application application = appsProvider != null ? appsProvider.getApplicationFromCacheById(menuId) : null;
            if (application != null) {
                application.setPushExtra(extra);
                openApplication(application, true);
            }
        }
    }

    /**
     * Opens an application from a scheme link. menuId is tried before menuCode, and the args
     * string is attached only when an application is found.
     */
    private void openApp(String menuId, String menuCode, String args) {
        Application application = null;
        if (appsProvider == null) {
            application = null;
        } else if (!StringUtils.isEmpty(menuId)) {
            application = appsProvider.getApplicationFromCacheById(menuId);
        } else if (!StringUtils.isEmpty(menuCode)) {
            application = appsProvider.getApplicationFromCacheByCode(menuCode);
        }

        if (application != null) {
            application.setArgsExtra(args);
            openApplication(application, true);
        } else {
            // 未找到插件时，切换到页面编码对应的底部Tab
            ArrayList<HippiusConfig.Function> functions = hippiusConfig.getFunctions();
            for (int i = 0; i < functions.size(); i++) {
                if (menuCode != null && menuCode.equals(functions.get(i).getPageCode())) {
                    TabLayout.Tab tab = tbNavigation.getTabAt(i);
                    if (tab != null && tab.getCustomView() != null) {
                        tab.select();
                        viewPager.setCurrentItem(tabAdapter.getPageCurrentIndex(String.valueOf(i)));
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns true if any tab routes to one of the two application fragment paths, and false when
     * there is no config. Every function must have a non-null extra.
     */
    private boolean appPageExist() {
        if (tabConfigs == null) {
            return false;
        }
        for (HippiusConfig.Function config : tabConfigs) {
            if ("/application/appafragment".equals(config.getExtra().getRoutePath()) || "/application/applicationbfragment".equals(config.getExtra().getRoutePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新app主题
     *
     * @param pageCode
     */
    @Override
    public void updateAppTheme(String pageCode) {
        // The presenter answers through onAppTheme with the theme fetched for that page code.
        getPresenter().getAppTheme(pageCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying a non-empty "pageCode" extra switch tabs. Others reach the
        // activity with no visible effect.
        String pageCode = intent.getStringExtra("pageCode");
        if (StringUtils.isEmpty(pageCode)) {
            return;
        }

        if (tabAdapter == null) {
            return;
        }

        // A matching tab is selected and other selected tabs are cleared. If several tabs share
        // the page code, the last one sets position. If none match, position stays 0 and tab 0's
        // page is shown.
        int position = 0;
        if (tabConfigs != null && tabConfigs.size() > 0) {
            for (int i = 0; i < tabConfigs.size(); i++) {
                if (pageCode.equals(tabConfigs.get(i).getPageCode())) {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                    position = i;
                } else if (tbNavigation.getTabAt(i).getCustomView().isSelected()) {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                }
            }
        }

        if (position >= 0 && position < tbNavigation.getTabCount()) {
            int pagerPosition = tabAdapter.getPageCurrentIndex(String.valueOf(position));
            // A pager position that is negative, or not below the pager's child count, leaves the
            // current page unchanged.
            if (pagerPosition < 0 || pagerPosition >= viewPager.getChildCount()) {
                return;
            }
            viewPager.setCurrentItem(pagerPosition);
        }
    }

    @Override
    public void onForbidScreenShot(boolean forbid) {
        // The choice is persisted as "Y" or "N". FLAG_SECURE blocks screenshots and screen
        // recording of this window while it is set.
        SPConfig.putString("sp_forbid_screen_shot", forbid ? "Y" : "N");
        if (forbid) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Any tenant update re-requests splash ads; the event's contents are not read.
     */
    private void onTenantUpdate(MasterTenantUpdateEvent event) {
        getPresenter().updateSplash();
    }

    @Override
    public void onForbidDeviceType() {
        showDeviceForbidDialog();
    }

    @Override
    public void onAppUpdate(AppVersionResponse appVersion, boolean forceUpdate) {
        // A forced update cannot be dismissed. Its cancel button, labelled exit, ends the process
        // with System.exit(0), and its OK button leaves the dialog open while downloading.
        String title = forceUpdate ? Utils.getString(R.string.base_find_force_version) : Utils.getString(R.string.base_find_new_version);

        new Image2Dialog.Builder()
                .setMainImage(forceUpdate ? R.drawable.base_force_update_version : R.drawable.base_update_version)
                .setContent(appVersion.getMessage())
                .setTitle(title + " V" + appVersion.getEdition())
                .setCancelable(!forceUpdate)
                .setCancelText(forceUpdate ? Utils.getString(R.string.base_exit_app) : null)
                .setOKText(Utils.getString(R.string.base_update_now))
                .setOnCancelListener((dialog, which) -> {
                    if (!forceUpdate) {
                        dialog.dismiss();
                    } else {
                        System.exit(0);
                    }
                })
                .setOnOKListener((dialog, which) -> {
                    if (!forceUpdate) {
                        dialog.dismiss();
                    }
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        String urlStr = appVersion.getUrl();
                        if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
                            urlStr = "http://" + urlStr;
                        }
                        startDownloadingInnerApp(urlStr);
                    } catch (Exception e) {
                        Toast(Utils.getString(R.string.base_wrong_download_url));
                    }
                }).build(this).show();

    }

    /**
     * Shows a 0–100 horizontal progress dialog and downloads the package into the app's private
     * "files/apk" directory, creating it if needed.
     */
    private void startDownloadingInnerApp(String url) {
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(false);
        pd.setMax(100);
        pd.setProgress(0);
        pd.setTitle("应用更新中");
        Drawable progressDrawable = getResources().getDrawable(R.drawable.base_progress_bar);
        pd.setProgressDrawable(progressDrawable);
        pd.show();
        // A blank number format and a null percent format hide both text labels, leaving only the
        // bar.
        pd.setProgressNumberFormat(" ");
        pd.setProgressPercentFormat(null);


        File filesDir = new File(getFilesDir().getAbsolutePath() + "/apk");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        RetrofitDownload2Client.getInstance().downloadFile(url, filesDir.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgress(String downloadId, int progress) {
                Log.d(TAG, "onProgress: " + progress);
                pd.setProgress(progress);
            }

            @Override
            public void onCompleted(String downloadId, String filePath) {
                pd.dismiss();
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                File file = new File(filePath);
                // A package not signed with the same certificates as the installed app is deleted
                // and never reaches the installer.
                if (!isSignedAsThisApp(file)) {
                    file.delete();
                    Toast("安装包签名校验失败");
                    return;
                }
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24 the file is shared through FileProvider with the package name as
                // authority, so a provider with that authority must be declared. Older versions
                // pass a file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(HomeActivity.this, getPackageName(), file);
                    viewIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    viewIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                startActivity(viewIntent);
                Toast("开始安装");
            }

            @Override
            public void onError(String downloadId, String errorStr) {
                pd.dismiss();
                Toast("下载安装包失败：" + errorStr);
            }

            @Override
            public void onPause(String downloadId) {

            }
        });
    }

    /**
     * Compares the archive's signer set with the installed app's. Order and duplicates don't
     * matter because both sides become HashSets. Missing or empty signatures, or any exception,
     * give false, so the download is rejected.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Cannot be dismissed. OK clears the stored access token before exiting, so the next launch
     * starts without a session.
     */
    public void showDeviceForbidDialog() {
        new TipDialog.Builder()
                .setContent(Utils.getString(R.string.base_only_specified_device))
                .setOkText(Utils.getString(R.string.base_ok))
                .setCancelable(false)
                .setOnOkClickListener((dialog, which) -> {
                    Hippius.setAccessToken("");
                    dialog.dismiss();
                    System.exit(0);
                }).build(this).show();
    }

    @Override
    public void onAppTheme(boolean success, AppTheme appTheme) {
        // Without tabs there is nothing to restyle; the preset icon code is cleared so back press
        // restores the default alias.
        if (tabAdapter == null) {
            updateAppIcon("");
            return;
        }

        if (success) {
            // The theme is posted on RxBus so pages can react to it. Each icon URL is then cached
            // under a fixed key and applied to its tab.
            appTheme.setSuccess(true);
            RxBus.get().post(appTheme);

            // getPageIndex must return a valid tab for "contact", "app", "me" and "message",
            // because updatePageTabTheme dereferences getTabAt(index) without a check.
            int contactIndex = hippiusConfig.getPageIndex("contact");
            ACache.get(getApplication()).put("contact_select_icon", appTheme.getContactIcon());
            ACache.get(getApplication()).put("contact_un_select_icon", appTheme.getUnSelectContactIcon());
            updatePageTabTheme(contactIndex, appTheme.getContactIcon(), appTheme.getUnSelectContactIcon(),
                    appTheme.getSelectContactColor(), appTheme.getUnSelectContactColor());

            int appIndex = hippiusConfig.getPageIndex("app");
            ACache.get(getApplication()).put("app_select_icon", appTheme.getMainIcon());
            ACache.get(getApplication()).put("app_un_select_icon", appTheme.getUnSelectMainIcon());
            updatePageTabTheme(appIndex, appTheme.getMainIcon(), appTheme.getUnSelectMainIcon(),
                    appTheme.getSelectMainColor(), appTheme.getUnSelectMainColor());

            int myIndex = hippiusConfig.getPageIndex("me");
            ACache.get(getApplication()).put("me_select_icon", appTheme.getMyIcon());
            ACache.get(getApplication()).put("me_un_select_icon", appTheme.getUnSelectMyIcon());
            updatePageTabTheme(myIndex, appTheme.getMyIcon(), appTheme.getUnSelectMyIcon(),
                    appTheme.getSelectMyColor(), appTheme.getUnSelectMyColor());

            int messageIndex = hippiusConfig.getPageIndex("message");
            ACache.get(getApplication()).put("message_select_icon", appTheme.getMessageIcon());
            ACache.get(getApplication()).put("message_un_select_icon", appTheme.getUnSelectMessageIcon());
            updatePageTabTheme(messageIndex, appTheme.getMessageIcon(), appTheme.getUnSelectMessageIcon(),
                    appTheme.getSelectMessageColor(), appTheme.getUnSelectMessageColor());
            // 记下预置图标编码，退出首页时再切换桌面图标
            updateAppIcon(appTheme.getPresetIconCode());
        } else {
            // Failure still posts an AppTheme with success false, then resets the tab icons
            // through the adapter and clears the preset icon code.
            AppTheme appThemePre = new AppTheme();
            appThemePre.setSuccess(false);
            RxBus.get().post(appThemePre);

            tabAdapter.resetAppTheme(tbNavigation);
            updateAppIcon("");
        }
    }

    /**
     * Only records the code. The launcher alias is switched later by doUpdateAppIcon when the user
     * backs out.
     */
    private void updateAppIcon(String presetIconCode) {
        this.presetIconCode = presetIconCode;
    }

    private void doUpdateAppIcon(String presetIconCode) {
        // The presenter maps the code to an alias index. Example: index 3 against a stored -1
        // enables iconSet3, disables the other five names, stores 3 and sets needKillProcess.
        int index = getPresenter().getIconIndex(presetIconCode);
        int currentIndex = SPConfig.getInt("sp_current_icon", -1);
        if (index == currentIndex) {
            return;
        }

        needKillProcess = true;

        switch (index) {
            // Index -1, and any value outside 1–5, re-enables the default launcher entry and
            // stores -1.
            case -1:    // default
            default:
                enableComponent(iconDefault);
                disableComponent(iconSet1);
                disableComponent(iconSet2);
                disableComponent(iconSet3);
                disableComponent(iconSet4);
                disableComponent(iconSet5);

                SPConfig.putInt("sp_current_icon", -1);
                break;
            case 1:
                disableComponent(iconDefault);
                enableComponent(iconSet1);
                disableComponent(iconSet2);
                disableComponent(iconSet3);
                disableComponent(iconSet4);
                disableComponent(iconSet5);

                SPConfig.putInt("sp_current_icon", 1);
                break;
            case 2:
                disableComponent(iconDefault);
                disableComponent(iconSet1);
                enableComponent(iconSet2);
                disableComponent(iconSet3);
                disableComponent(iconSet4);
                disableComponent(iconSet5);

                SPConfig.putInt("sp_current_icon", 2);
                break;
            case 3:
                disableComponent(iconDefault);
                disableComponent(iconSet1);
                disableComponent(iconSet2);
                enableComponent(iconSet3);
                disableComponent(iconSet4);
                disableComponent(iconSet5);

                SPConfig.putInt("sp_current_icon", 3);
                break;
            case 4:
                disableComponent(iconDefault);
                disableComponent(iconSet1);
                disableComponent(iconSet2);
                disableComponent(iconSet3);
                enableComponent(iconSet4);
                disableComponent(iconSet5);

                SPConfig.putInt("sp_current_icon", 4);
                break;
            case 5:
                disableComponent(iconDefault);
                disableComponent(iconSet1);
                disableComponent(iconSet2);
                disableComponent(iconSet3);
                disableComponent(iconSet4);
                enableComponent(iconSet5);

                SPConfig.putInt("sp_current_icon", 5);
                break;
        }
    }

    /**
     * Tab positions 0 to 4 map to the a–e drawables in selected or normal form. Any other position
     * returns 0, meaning no resource.
     */
    public int getDefaultIcon(int index, boolean isSelect) {
        if (index == 0 && isSelect) {
            return R.drawable.main_tab_a_select;
        }
        if (index == 0) {
            return R.drawable.main_tab_a_normal;
        }
        if (index == 1 && isSelect) {
            return R.drawable.main_tab_b_select;
        }
        if (index == 1) {
            return R.drawable.main_tab_b_normal;
        }
        if (index == 2 && isSelect) {
            return R.drawable.main_tab_c_select;
        }
        if (index == 2) {
            return R.drawable.main_tab_c_normal;
        }
        if (index == 3 && isSelect) {
            return R.drawable.main_tab_d_select;
        }
        if (index == 3) {
            return R.drawable.main_tab_d_normal;
        }
        if (index == 4 && isSelect) {
            return R.drawable.main_tab_e_select;
        }
        if (index == 4) {
            return R.drawable.main_tab_e_normal;
        }
        return 0;
    }

    /**
     * 动态设置底部Tab的图标和文字颜色
     *
     * @param selectIcon
     * @param unSelectIcon
     * @param selectColor
     * @param unSelectColor
     */
    private void updatePageTabTheme(int index, String selectIcon, String unSelectIcon, String selectColor, String unSelectColor) {
        // index must be a valid tab with a custom view containing iv_tab and tv_tab.
        View customView = tbNavigation.getTabAt(index).getCustomView();
        ImageView iv = customView.findViewById(R.id.iv_tab);
        TextView tv = customView.findViewById(R.id.tv_tab);
        StateListDrawable stateListDrawable;

        // Bitmaps already cached under both icon URLs are used directly as a selected/unselected
        // StateListDrawable. Otherwise both are loaded from the network, with the tab's default
        // drawables as fallbacks.
        if (ACache.get(getApplication()).getAsBitmap(selectIcon) != null && ACache.get(getApplication()).getAsBitmap(unSelectIcon) != null) {
            stateListDrawable = new StateListDrawable();
            BitmapDrawable selectDrawable = new BitmapDrawable(Hippius.getApplicationContext().getResources(), ACache.get(getApplication()).getAsBitmap(selectIcon));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
            BitmapDrawable unSelectDrawale = new BitmapDrawable(Hippius.getApplicationContext().getResources(), ACache.get(getApplication()).getAsBitmap(unSelectIcon));
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unSelectDrawale);
            iv.setImageDrawable(stateListDrawable);
        } else {
            setNetImageDrawable(iv, selectIcon, getDefaultIcon(index, true), unSelectIcon, getDefaultIcon(index, false));
        }
        setTextViewColorSelector(tv, selectColor, unSelectColor);
    }

    /**
     * 通过网络加载图片设置成selector
     *
     * @param imageView
     * @param selectedUrl
     * @param unSelectUrl
     */
    private void setNetImageDrawable(ImageView imageView, String selectedUrl, int selectedDefault, String unSelectUrl, int unSelectDefault) {
        // The image changes only on success. onError leaves whatever drawable the tab already had.
        ImageLoadUtils.addSelectorFromNet(selectedUrl, selectedDefault, unSelectUrl, unSelectDefault, new ResultCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 通过textView和color代码设置TextView的颜色selector
     *
     * @param textView
     * @param selectColorCode
     * @param unSelectColorCode
     */
    private void setTextViewColorSelector(TextView textView, String selectColorCode, String unSelectColorCode) {
        // Both codes must be in a format Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws.
        int selectColor = Color.parseColor(selectColorCode);
        int unSelectColor = Color.parseColor(unSelectColorCode);
        // ColorStateList takes the first matching state set, so selected tabs get selectColor and
        // all others get unSelectColor.
        int[][] states = new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_selected}};
        int colors[] = new int[]{selectColor, unSelectColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        textView.setTextColor(colorStateList);
    }

    @Override
    public void onSplashDownload(ArrayList<AdsInfo> splashAdLists) {
        try {
            // Starts SplashDownloadService with the ad list as parcelable extras. Any exception
            // from building or starting it is ignored.
            Intent serviceIntent = new Intent(HomeActivity.this, SplashDownloadService.class);
            serviceIntent.putParcelableArrayListExtra("extra_splash", splashAdLists);
            startService(serviceIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Creates a badge on first use and reuses it after. Since keys are strings, page code "1" and
     * tab index 1 share the same badge.
     */
    private BadgeView getBadgeView(String code) {
        BadgeView badgeView = badgeViewMap.get(code);
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeViewMap.put(code, badgeView);
        }
        return badgeView;
    }

    @Override
    public void setBadgeViewCount(String pageCode, int count) {
        if (hippiusConfig == null) {
            return;
        }
        // The page code must map to an existing tab. The badge is anchored to that tab's iv_faker
        // view.
        int index = hippiusConfig.getPageIndex(pageCode);
        View tabView = tbNavigation.getTabAt(index).getCustomView();
        ImageView faker = tabView.findViewById(R.id.iv_faker);

        BadgeView badgeView = getBadgeView(pageCode);
        badgeView.setTargetView(faker);
        badgeView.setBadgeCount(count);
    }

    @Override
    public void setBadgeViewCount(int index, int count) {
        if (hippiusConfig == null) {
            return;
        }
        // Only the upper bound is checked, so index must also be 0 or more.
        if (index >= hippiusConfig.getFunctions().size()) {
            return;
        }
        View tabView = tbNavigation.getTabAt(index).getCustomView();
        ImageView faker = tabView.findViewById(R.id.iv_faker);

        BadgeView badgeView = getBadgeView(index + "");
        badgeView.setTargetView(faker);
        badgeView.setBadgeCount(count);
    }

    @Override
    public void setTabBarVisible(boolean visible) {
        showTabLayout(visible);
    }

    /**
     * Both fades are created on first use, last 200 ms and are shared by the card and the tab bar.
     */
    private Animation visibleAnim;

    private Animation goneAnim;

    /**
     * Track whether a fade is currently running, so a show or hide request can cancel the opposite
     * fade and won't restart its own.
     */
    private boolean isVisibleAnimStart = false;
    private boolean isGoneAnimStart = false;

    /**
     * Cancels a running fade-out first. A fade-in starts only when both views are GONE; they
     * become VISIBLE when it ends.
     */
    private void showVisibleAnim() {
        if (visibleAnim == null) {
            visibleAnim = new AlphaAnimation(0, 1);
            visibleAnim.setDuration(200);
            visibleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isVisibleAnimStart = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isVisibleAnimStart = false;
                    cardBg.setVisibility(View.VISIBLE);
                    tbNavigation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (isGoneAnimStart) {
            goneAnim.cancel();
            goneAnim.reset();
            isGoneAnimStart = false;
        }
        if (!isVisibleAnimStart && cardBg.getVisibility() == View.GONE && tbNavigation.getVisibility() == View.GONE) {
            cardBg.startAnimation(visibleAnim);
            tbNavigation.startAnimation(visibleAnim);
        }
    }

    /**
     * Mirrors showVisibleAnim. It cancels a running fade-in and starts a fade-out only when both
     * views are VISIBLE; they become GONE when it ends.
     */
    private void showGoneAnim() {
        if (goneAnim == null) {
            goneAnim = new AlphaAnimation(1, 0);
            goneAnim.setDuration(200);
            goneAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isGoneAnimStart = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isGoneAnimStart = false;
                    cardBg.setVisibility(View.GONE);
                    tbNavigation.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (isVisibleAnimStart) {
            visibleAnim.cancel();
            visibleAnim.reset();
            isVisibleAnimStart = false;
        }
        if (!isGoneAnimStart && cardBg.getVisibility() == View.VISIBLE && tbNavigation.getVisibility() == View.VISIBLE) {
            cardBg.startAnimation(goneAnim);
            tbNavigation.startAnimation(goneAnim);
        }
    }

    /**
     * Called from onDestroy. It cancels both fades and drops them so their listeners no longer
     * touch the views.
     */
    private void clearAnim() {
        if (visibleAnim != null) {
            visibleAnim.cancel();
            visibleAnim = null;
        }
        if (goneAnim != null) {
            goneAnim.cancel();
            goneAnim = null;
        }
    }

    @Override
    public void showTabLayout(boolean show) {
        // With a floating bar, visibility changes fade. With a fixed bar, they apply at once.
        if (!GlobalConfigUtils.isBottomTabFix()) {
            if (show) {
                showVisibleAnim();
            } else {
                showGoneAnim();
            }
        } else {
            cardBg.setVisibility(show ? View.VISIBLE : View.GONE);
            tbNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps a request code to the fragment waiting for that result. A later registration with the
     * same code replaces the earlier one.
     */
    private ArrayMap<Integer, Fragment> requestFragmentMap = new ArrayMap<>();

    @Override
    public void requestResult(int requestCode, Fragment fragment) {
        requestFragmentMap.put(requestCode, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each registration gets one result: the entry is removed before the fragment's
        // onActivityResult is called.
        Fragment fragment = requestFragmentMap.get(requestCode);
        if (fragment != null) {
            requestFragmentMap.remove(requestCode);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the RxBus subscription before super.onDestroy so no tenant event arrives after
        // teardown.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        clearAnim();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressedSupport() {
        // The alias switch runs after the default back handling. When it changed the alias, the
        // process exits 200 ms later.
        super.onBackPressedSupport();
        doUpdateAppIcon(presetIconCode);
        if (needKillProcess) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 200);
        }
    }

    @Override
    public void afterSetHzeroLanguage() {

    }

    @Override
    protected IHomeActivity createView() {
        // The activity itself implements IHomeActivity, so the presenter calls back into this
        // instance.
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Ends the "_HOME" timer on every focus change, whether focus is gained or lost.
        TimerRecord.endRecord("_HOME");
    }
}
