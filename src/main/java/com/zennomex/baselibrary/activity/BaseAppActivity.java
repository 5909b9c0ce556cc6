/*
 * Base activity for screens that launch sub-apps. Before the base setup runs, it loads the locally
 * installed sub-app records into a map keyed by menu id and subscribes to download events.
 * openApplication first blocks sub-apps under maintenance, then either opens web ("online") apps
 * directly or, for "local", "react" and "cloud" types, compares the installed version with the one
 * offered. A mismatch shows an update dialog that starts AppDownloadService and can add a floating
 * progress bar, while a match opens the cached copy. Download events refresh the cached map and
 * update the floating bar, which is found through a tag equal to the download URL.
 */
package com.zennomex.baselibrary.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.dto.MenuId;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.FloatDownloadProgressView;
import com.zennomex.baselibrary.widget.Image3Dialog;
import com.zennomex.baselibrary.widget.Image4Dialog;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

/**
 * 子App的基类
 */

public abstract class BaseAppActivity<P extends BasePresenter<V>, V extends IBaseActivity> extends BaseActivity {
    private final static String TAG = "BaseAppActivity";

    /**
     * This map mirrors every TApplication row, keyed by menu id. It is rebuilt by initCacheAppMap
     * and read by needUpdate, hasOldVersion and the open methods.
     */
    private ArrayMap<String, TApplication> cacheAppMap = new ArrayMap<>();
    /**
     * Set when an app with message flag 1 is opened, and consumed once in onResume so the unread
     * count is refreshed when the user comes back.
     */
    private boolean needRefreshUnReadNum;
    /**
     * This is one Intent created lazily and reused for every service start; the extras are
     * overwritten before each startService.
     */
    private Intent downloadIntent;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private TApplicationDao applicationDao;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service, the DAO, the cache and the subscription are set up before super.onCreate
        // because the base onCreate calls the subclass's onBindView, which may already open apps
        // or call needUpdate.
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        applicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        initCacheAppMap();
        // Events are delivered on the main thread because the handler touches views. The
        // subscription lives in compositeDisposable and ends in onDestroy.
        compositeDisposable.add(
                RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), new Consumer<AppDownloadEvent>() {
                    @Override
                    public void accept(AppDownloadEvent appDownloadEvent) throws Exception {
                        onDownloadUpdate(appDownloadEvent);
                    }
                })
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefreshUnReadNum) {
            needRefreshUnReadNum = false;
            refreshUnReadNum();
        }
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    protected void refreshUnReadNum() {
    }

    /**
     * 监听app更新
     *
     * @param appDownloadEvent
     */
    public void onDownloadUpdate(AppDownloadEvent appDownloadEvent) {
        //App下载状态变化后刷新本地缓存
        if (appDownloadEvent.getStatus() == 2 || appDownloadEvent.getStatus() == 4) {
            // A status of 2 or 4 reloads the whole map from the database, so needUpdate afterwards
            // sees the newly stored version.
            initCacheAppMap();
        }
        //更新Application FloatProgress
        updateFloatProgressStatus(appDownloadEvent);
    }

    /**
     * 更新Application FloatProgress
     *
     * @param appDownloadEvent
     */
    private void updateFloatProgressStatus(AppDownloadEvent appDownloadEvent) {
        // The bar is looked up by tag; showFloatProgress tags it with the app's menuResource,
        // which must match the event URL. Without a bar, for example when the download was started
        // with showFloatProgress false, nothing changes here.
        FrameLayout rootLayout = (FrameLayout) findViewById(android.R.id.content);
        FloatDownloadProgressView floatProgress = (FloatDownloadProgressView) rootLayout.findViewWithTag(appDownloadEvent.getUrl());
        if (floatProgress != null) {
            if (appDownloadEvent.getStatus() == 2) {
                // Alpha is still 1 only before the fade begins, so a repeated status-2 event for
                // the same bar does not toast again.
                if(floatProgress.getAlpha() == 1){
                    //下载完成才提示
                    Toast(Utils.getString(R.string.base_download_success));
                }
                floatProgress.animate().alpha(0f).setDuration(600L);
                // After the 600 ms fade the bar is hidden with GONE but stays in the content
                // layout.
                floatProgress.postDelayed(() -> floatProgress.setVisibility(View.GONE), 600L);
            } else if (appDownloadEvent.getStatus() == 0) {
                floatProgress.setProgress(appDownloadEvent.getProgress());
            }
        }
    }

    protected void openApplication(Application application) {
        // A fast repeated tap is ignored. Opens from this overload never show the floating
        // progress bar.
        if (Utils.isFastClick()) return;
        openApplication(application, false);
    }

    /**
     * application点击跳转
     *
     * @param application
     * @param showFloatProgress 触发悬浮窗
     */
    protected void openApplication(Application application, boolean showFloatProgress) {
        // A maintenance entry wins over everything else: the dialog is shown and the app is not
        // opened, even if an update is available.
        if (1 == application.getMessageShowFlag()) {
            needRefreshUnReadNum = true;
        }

        AppMaintenanceList.MaintenanceInfo maintenanceInfo = getMaintenanceInfo(application.getMenuId());
        if (maintenanceInfo != null) {
            showMaintenanceDialog(maintenanceInfo);
            return;
        }

        // Menu types are compared in lower case. Only "online" skips the version check and loads
        // menuResource straight into WebActivity with the current orientation. Any other unknown
        // type opens nothing and only clears the extras below.
        if ("online".equals(application.getMenuType().toLowerCase())) {
            collectSubMenuSurvey(application.getMenuId());
            int orientation = getResources().getConfiguration().orientation;
            WebActivity.startActivity(this, application.getMenuResource(), application, orientation);
        } else if ("local".equals(application.getMenuType().toLowerCase())) {
            // When an update is needed the method returns before clearing the extras, so the push,
            // banner and args values survive until the dialog's OK or cancel handler uses and
            // clears them.
            if (needUpdate(application)) {
                showDialog(application, showFloatProgress);
                return;
            } else {
                openOfflineApp(application);
            }
        } else if ("react".equals(application.getMenuType().toLowerCase())) {
            if (needUpdate(application)) {
                showDialog(application, showFloatProgress);
                return;
            } else {
                openReactNativeApp(application);
            }
        } else if ("cloud".equals(application.getMenuType().toLowerCase())) {
            if (needUpdate(application)) {
                showDialog(application, showFloatProgress);
                return;
            } else {
                openCloudAdapterApp(application);
            }
        }


        //打开过之后给置空
        application.setPushExtra(null);
        // Clearing these one-shot extras keeps a later open of the same Application from reusing
        // old push, banner or args data.
        application.setBannerSplashExtra(null);
        application.setArgsExtra(null);
    }

    /**
     * 子模块打开统计
     *
     * @param menuId
     */
    private void collectSubMenuSurvey(String menuId) {
        // The menu id is sent only after Utils.en with this fixed key. The request is skipped only
        // when the cached setting is exactly "N"; any other value, null included, sends it. Both
        // result handlers are empty, and the disposable is held so onDestroy ends it.
        String encrypt = Utils.en(menuId, "hipsst");
        MenuId mi = new MenuId(encrypt);
        //如果服务器配置可以使用统计功能
        if (!"N".equals(HttpCache.getInstance().getAppVersionResponse().getUserSurveySetting())) {
            compositeDisposable.add(
                    apiService.collectSubMenuSurvey(mi).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response<Void>>() {
                        @Override
                        public void accept(Response<Void> result) throws Exception {
                            onSurveyAccept(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onSurveyError(throwable);
                        }
                    }));
        }
    }

    private void onSurveyAccept(Response<Void> result) {
    }

    private void onSurveyError(Throwable throwable) {
    }

    /**
     * 显示维护弹窗
     *
     * @param maintenanceInfo
     */
    private void showMaintenanceDialog(AppMaintenanceList.MaintenanceInfo maintenanceInfo) {
        new Image3Dialog.Builder()
                .setMainImgRes(R.drawable.base_submenu_maintenance)
                .setMainTitle(Utils.getString(R.string.base_system_maintenance))
                .setContent(maintenanceInfo.getMaintenanceDescribe())
                .build(this).show();
    }

    /**
     * 打开离线App
     *
     * @param application
     */
    private void openOfflineApp(Application application) {
        collectSubMenuSurvey(application.getMenuId());
        // With no cached record nothing opens. This can happen on the cancel path, which also runs
        // for apps that were never downloaded.
        TApplication tApplication = cacheAppMap.get(application.getMenuId());
        if (tApplication != null) {
            String fullPath = tApplication.getMenuDirPath() + File.separator + application.getMenuLocalPath();
            int orientation = getResources().getConfiguration().orientation;
            WebActivity.startActivity(this, "file://" + fullPath, application, orientation);
        }
    }

    /**
     * 打开ReactNative App
     *
     * @param application
     */
    private void openReactNativeApp(Application application) {
        collectSubMenuSurvey(application.getMenuId());
        TApplication tApplication = cacheAppMap.get(application.getMenuId());
        if (tApplication != null) {
            String fullPath = tApplication.getMenuDirPath() + File.separator + application.getMenuLocalPath();
            // The extras are read here, before openApplication clears them, and passed along with
            // the bundle path and component name.
            ARouter.getInstance().build("/reactnative/reactnativeactivity")
                    .withString("js_bundle_file", fullPath)
                    .withString("start_component", application.getAndroidComponentName())
                    .withString("push_extra", application.getPushExtra())
                    .withString("splash_banner_extra", application.getBannerSplashExtra())
                    .withString("args_extra", application.getArgsExtra())
                    .withString("menuId", application.getMenuId())
                    .navigation();
        }
    }

    /**
     * 打开CloudAdapter App
     *
     * @param application
     */
    private void openCloudAdapterApp(Application application) {
        collectSubMenuSurvey(application.getMenuId());
        TApplication tApplication = cacheAppMap.get(application.getMenuId());
        if (tApplication != null) {
            String fullPath = tApplication.getMenuDirPath();
            // With no local config path, the first entry returned by listFiles is used as the
            // adapter config. Java does not define the order of listFiles, and an empty directory
            // opens nothing.
            if (StringUtils.isEmpty(application.getMenuLocalPath())) {
                //无自定义配置文件
                File file = new File(fullPath);
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files.length > 0) {
                        File adapterConfigFile = files[0];
                        ARouter.getInstance().build("/runtime/adapter_act")
                                .withParcelable("application", application)
                                .withString("path", adapterConfigFile.getAbsolutePath())
                                .navigation();
                    }
                }
            } else {
                //有自定义配置文件
                ARouter.getInstance().build("/runtime/adapter_act")
                        .withParcelable("application", application)
                        .withString("path", tApplication.getMenuDirPath())
                        .withString("config_path", application.getMenuLocalPath())
                        .navigation();
            }
        }
    }

    /**
     * 是否是新的子App
     *
     * @param application
     * @return
     */
    protected boolean isNewApp(Application application) {
        // For online apps and ordinary types the newest-menu flag decides (1 means new). The two
        // "more" entries delegate to hasNewApp, which returns false unless overridden.
        if ("online".equals(application.getMenuType().toLowerCase())) {
            return application.getNewestMenuFlag() == 1 ? true : false;
        } else if ("application_type_more".equals(application.getMenuType().toLowerCase()) ||
                "application_type_more_2".equals(application.getMenuType().toLowerCase())) {
            return hasNewApp();
        }
        return application.getNewestMenuFlag() == 1 ? true : false;
    }

    /**
     * 是否当前App需要更新
     *
     * @param application
     * @return
     */
    public boolean needUpdate(Application application) {
        // Online apps are never downloaded, so they never need an update.
        if ("online".equals(application.getMenuType().toLowerCase())) return false;

        // Any difference counts, not only a higher number. For example, cached "1.2" against
        // offered "1.1" returns true, and so does a missing record or an empty cached version.
        TApplication tApplication = cacheAppMap.get(application.getMenuId());
        return tApplication == null ||
                StringUtils.isEmpty(tApplication.getMenuVersion()) ||
                !tApplication.getMenuVersion().equals(application.getMenuVersion());
    }

    /**
     * 是否有新的App
     *
     * @return
     */
    protected boolean hasNewApp() {
        return false;
    }

    /**
     * 打开App时，先看本地缓存有无版本
     *
     * @param menuId
     * @return
     */
    protected boolean hasOldVersion(String menuId) {
        // True only when a cached record exists for the id, whatever its version; showDialog uses
        // it to choose the dialog's title and button text.
        TApplication tApplication = cacheAppMap.get(menuId);
        return tApplication != null;
    }

    /**
     * 版本提示
     */
    private void showDialog(Application application, boolean showFloatProgress) {
        boolean hasOldVersion = hasOldVersion(application.getMenuId());
        String title = hasOldVersion ? Utils.getString(R.string.base_find_new_submenu) : Utils.getString(R.string.base_find_new_version);
        String okTitle = hasOldVersion ? Utils.getString(R.string.base_download) : Utils.getString(R.string.base_update_now);
        // A force flag of "1" shows the forced image and the important tip and passes null as the
        // cancel text. Any other value offers a cancel button that opens the cached copy.
        new Image4Dialog.Builder()
                //是否是强制更新
                .setMainImage(
                        "1".equals(application.getForceUpdateFlag()) ?
                                R.drawable.base_submenu_force : R.drawable.base_submenu_unforce)
                .setTitle(title)
                .setImportTip("1".equals(application.getForceUpdateFlag()) ? Utils.getString(R.string.base_force_update_app) : null)
                .setContent(application.getVersionDesc())
                .setCancelText("1".equals(application.getForceUpdateFlag()) ? null : Utils.getString(R.string.base_do_later))
                .setCancelTextColor(R.color.text_dark_gray)
                .setOkTextColor(getPageColor())
                .setOKText(okTitle)
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(application);
                        dialog.dismiss();
                    }
                })
                .setOnOKListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The download starts before the extras are cleared; update reads only the
                        // Application's own fields and passes the object to the service.
                        update(application, showFloatProgress);
                        application.setPushExtra(null);
                        application.setBannerSplashExtra(null);
                        application.setArgsExtra(null);
                    }
                }).build(this).show();
    }

    /**
     * Only non-forced local, react and cloud apps fall back to the cached copy. A forced update
     * just closes the dialog.
     */
    private void cancel(Application application) {
        //如果是非强制更新且是离线类型
        if (!"1".equals(application.getForceUpdateFlag()) &&
                "local".equals(application.getMenuType().toLowerCase())) {
            openOfflineApp(application);
        } else if (!"1".equals(application.getForceUpdateFlag()) &&
                "react".equals(application.getMenuType().toLowerCase())) {
            openReactNativeApp(application);
        } else if (!"1".equals(application.getForceUpdateFlag()) &&
                "cloud".equals(application.getMenuType().toLowerCase())) {
            openCloudAdapterApp(application);
        }
        // the extras that the dialog kept for this open are cleared after it
        application.setPushExtra(null);
        application.setBannerSplashExtra(null);
        application.setArgsExtra(null);
    }

    private void update(Application application, boolean displayProgress) {
        // Without a menuResource there is nothing to download and no key for the progress bar tag
        // or the event, so the method returns early.
        if (application.getMenuResource() == null) {
            return;
        }
        if (displayProgress) {
            //显示进度
            showFloatProgress(application);
        }
        //到这一步点击OK更新，不再区分强制或非强制
        Intent intent = getDownloadIntent();
        intent.putExtra("extra_app", application);
        // Action 0 starts a download; the floating bar's pause button sends action 1 for the same
        // app.
        intent.putExtra("extra_action", 0);
        startService(intent);
        //显示开始进度0%
        RxBus.get().post(new AppDownloadEvent(0, application.getMenuResource(), 0));
    }

    /**
     * 显示浮动下载进度条
     *
     * @param application 子App
     */
    private void showFloatProgress(Application application) {
        FrameLayout rootLayout = (FrameLayout) findViewById(android.R.id.content);

        // Each call adds a new bar to the content FrameLayout, placed at the top with an 80dp top
        // margin and 12dp side margins.
        FloatDownloadProgressView floatProgress = new FloatDownloadProgressView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = Utils.getDimen(R.dimen.dp_80);
        layoutParams.leftMargin = Utils.getDimen(R.dimen.dp_12);
        layoutParams.rightMargin = Utils.getDimen(R.dimen.dp_12);
        rootLayout.addView(floatProgress, layoutParams);

        floatProgress.setTag(application.getMenuResource());
        // An empty click listener makes the bar clickable, so taps on it are consumed and do not
        // reach the views underneath.
        floatProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        floatProgress.setTvTip(application.getMenuName() + Utils.getString(R.string.base_app_downloading));
        floatProgress.setClickListener(new FloatDownloadProgressView.ClickListener() {
            @Override
            public void onStartClick(View v) {
                Intent intent = getDownloadIntent();
                intent.putExtra("extra_app", application);
                intent.putExtra("extra_action", 0);
                startService(intent);
            }

            @Override
            public void onPauseClick(View v) {
                Intent intent = getDownloadIntent();
                intent.putExtra("extra_app", application);
                intent.putExtra("extra_action", 1);
                startService(intent);
            }
        });
    }


    private Intent getDownloadIntent() {
        if (downloadIntent == null) {
            downloadIntent = new Intent(this, AppDownloadService.class);
        }
        return downloadIntent;
    }

    private void initCacheAppMap() {
        // The map is cleared and refilled from every TApplication row. If two rows share a menu
        // id, the later row wins.
        cacheAppMap.clear();
        List<TApplication> tApplicationList = applicationDao.queryBuilder().list();
        Iterator<TApplication> items = tApplicationList.iterator();
        while (items.hasNext()) {
            TApplication item = items.next();
            cacheAppMap.put(item.getMenuId(), item);
        }
    }

    /**
     * A non-null result blocks opening that menu id and shows its maintenance description.
     */
    protected abstract AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

    /**
     * 获取配色
     *
     * @return
     */
    protected int getPageColor() {
        // The default of 0 is passed as the OK button's text color in the update dialog;
        // subclasses override it to set the page color.
        return 0;
    }

    @Override
    protected P getPresenter() {
        return (P) super.getPresenter();
    }
}
