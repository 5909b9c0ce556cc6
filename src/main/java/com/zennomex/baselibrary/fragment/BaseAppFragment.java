/*
 * Launches sub-applications from a fragment by menu type: online web pages, local offline files,
 * React Native bundles or cloud adapter packages. Before launching, it checks whether a download
 * is needed against a cached table of installed apps. The cache map is filled from the database
 * when the view is created, and again whenever a bus download event with status 2 or 4 arrives, so
 * the update checks and the open methods all read the same snapshot. Opening runs a maintenance
 * check, then dispatch by type, then an update dialog. The dialog's OK starts the download
 * service; its cancel opens the installed copy unless the update is forced. Download progress
 * returns as bus events that drive a floating progress view.
 */
package com.zennomex.baselibrary.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public abstract class BaseAppFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends BaseFragment {
    private static final String TAG = "BaseAppFragment";
    /**
     * DAO for installed-app rows. It is assigned in onCreateView, so anything that reads it or the
     * cache must run after the view is created.
     */
    private TApplicationDao applicationDao;
    private int updateAbleNum = 0;
    /**
     * Keyed by menu id, this mirrors the database rows and is the only source of installed version
     * and directory path here. An id missing from it counts as not installed.
     */
    private ArrayMap<String, TApplication> cacheAppMap = new ArrayMap<>();

    /**
     * Created lazily by getDownloadIntent and then reused for every start, pause and update
     * request, each of which overwrites the same extras.
     */
    private Intent downloadIntent;

    /**
     * Set when an app with message show flag 1 is opened, so the unread count is reloaded the next
     * time this fragment becomes visible.
     */
    private boolean needRefreshUnReadNum;

    /**
     * Holds the bus subscription and pending survey requests; clearing it in onDestroy disposes
     * all of them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ApiService apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These are set up before super.onCreateView because that call runs the subclass
        // onBindView, so the API, DAO and cache are ready by then.
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        applicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();

        // Events are delivered on the main thread because onDownloadUpdate touches views.
        compositeDisposable.add(RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), new Consumer<AppDownloadEvent>() {
            @Override
            public void accept(AppDownloadEvent appDownloadEvent) throws Exception {
                onDownloadUpdate(appDownloadEvent);
            }
        }));

        initCacheAppMap();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (needRefreshUnReadNum) {
            // The flag is cleared before the refresh, so the reload happens once per opening and
            // not on every later visibility change.
            needRefreshUnReadNum = false;
            refreshUnReadNum();
        }
    }

    protected void refreshUnReadNum() {

    }

    /**
     * Counts updatable apps and, when downloadList is not null, collects those with default
     * download flag 1. Example: a local app with no cached row and flag 1, a cloud app cached at
     * "2" with server "2", and an online app give a count of 1, and only the local app is added.
     */
    protected int getUpdateAbleNum(ArrayList<Application> list, ArrayList<Application> downloadList) {
        // 获取到可更新数量，同时如果是为下载的离线应用，如果有可以添加列表，自动下载
        updateAbleNum = 0;
        for (Application application : list) {
            if (isAppUpdateAble(application)) {
                // 如果添加了新应用，那么要对其进行下载
                if (downloadList != null && 1 == application.getDefaultDownloadFlag()) {
                    downloadList.add(application);
                }
                updateAbleNum++;
            }
        }
        return updateAbleNum;
    }

    /**
     * Only cloud, local and react types can be updatable. For them the result is true when there
     * is no cached row, the cached version is empty, or it differs in any way from the server
     * version. Example: cached "1.2" against server "1.10" is true.
     */
    private boolean isAppUpdateAble(Application application) {
        if ("cloud".equals(application.getMenuType().toLowerCase())
                || "local".equals(application.getMenuType().toLowerCase())
                || "react".equals(application.getMenuType().toLowerCase())) {
            TApplication app = cacheAppMap.get(application.getMenuId());
            String version = app == null ? null : app.getMenuVersion();
            return app == null || StringUtils.isEmpty(version) || !version.equals(application.getMenuVersion());
        } else {
            return false;
        }
    }

    /**
     * Online and offline apps both read newest flag 1. The two "more" types defer to hasNewApp,
     * which returns false unless a subclass overrides it.
     */
    protected boolean isNewApp(Application application) {
        if ("online".equals(application.getMenuType().toLowerCase())) {
            return 1 == application.getNewestMenuFlag();
        } else if ("application_type_more".equals(application.getMenuType().toLowerCase())
                || "application_type_more_2".equals(application.getMenuType().toLowerCase())) {
            return hasNewApp();
        } else {
            //离线应用
            return 1 == application.getNewestMenuFlag();
        }
    }

    /**
     * Returns null when the menu is not under maintenance; isMaintenance and the open flow depend
     * on that.
     */
    protected abstract AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

    protected boolean isMaintenance(String menuId) {
        return null != getMaintenanceInfo(menuId);
    }

    protected void openApplicationForResult(Application application, int requestCode, Object ob) {
        // The fast-click guard applies only to this overload; openApplication and subclasses
        // calling the four-argument form skip it.
        if (Utils.isFastClick()) {
            return;
        }
        openApplicationForResult(application, requestCode, ob, false);
    }

    protected void openApplicationForResult(Application application, int requestCode, Object pageFragment, boolean needUpdateWhenCancel) {
        if (1 == application.getMessageShowFlag()) {
            // 在Fragment可见的时候需要重新检查未读数
            needRefreshUnReadNum = true;
        }
        AppMaintenanceList.MaintenanceInfo maintenanceInfo = getMaintenanceInfo(application.getMenuId());

        // A maintained app shows the notice and returns early, so its push, banner and args extras
        // stay set.
        if (maintenanceInfo != null) {
            showMaintenanceDialog(maintenanceInfo);
            return;
        } else {
            if ("online".equals(application.getMenuType().toLowerCase())) {
                collectSubMenuSurvey(application.getMenuId());
                int orientation = getResources().getConfiguration().orientation;
                // A requestCode of -1 or a null page fragment means a plain start with no result
                // expected.
                if (requestCode == -1 || pageFragment == null) {
                    WebActivity.startActivity(getActivity(), application.getMenuResource(), application, orientation);
                } else {
                    WebActivity.startActivityForResult(pageFragment, application.getMenuResource(), application, orientation, requestCode);
                }
            } else if ("local".equals(application.getMenuType().toLowerCase())) {
                // When an update is needed the method returns at once. The dialog buttons then
                // open or download the app and clear the extras themselves.
                if (needUpdate(application)) {
                    showDialogForResult(application, requestCode, pageFragment, needUpdateWhenCancel);
                    return;
                } else {
                    openOfflineAppForResult(application, requestCode, pageFragment);
                }
            } else if ("react".equals(application.getMenuType().toLowerCase())) {
                // React Native应用
                if (needUpdate(application)) {
                    // React and cloud apps go through showDialog, which drops requestCode and
                    // pageFragment, so a cancel opens them without a result.
                    showDialog(application, needUpdateWhenCancel);
                    return;
                } else {
                    openReactNativeApp(application);
                }
            } else if ("cloud".equals(application.getMenuType().toLowerCase())) {
                if (needUpdate(application)) {
                    showDialog(application, needUpdateWhenCancel);
                    return;
                } else {
                    openCloudAdapterApp(application);
                }
            }
        }

        // 启动后清空Application中的参数信息extra相关信息
        application.setPushExtra(null);
        application.setBannerSplashExtra(null);
        application.setArgsExtra(null);
    }

    public void openApplication(Application application) {
        openApplication(application, false);
    }

    protected void openApplication(Application application, boolean needUpdateWhenCancel) {
        // Passing -1 and a null fragment makes every launch path use plain start instead of
        // start-for-result.
        openApplicationForResult(application, -1, null, needUpdateWhenCancel);
    }

    /**
     * Sends the opened menu id to the server, after passing it through Utils.en with a fixed
     * second argument. Any survey setting other than "N", including null, sends the report. Both
     * response handlers are empty, so the outcome is ignored.
     */
    private void collectSubMenuSurvey(String menuId) {
        String theSysPass = "hipsst";
        menuId = Utils.en(menuId, theSysPass);
        MenuId request = new MenuId(menuId);
        if (!"N".equals(HttpCache.getInstance().getAppVersionResponse().getUserSurveySetting())) {
            Disposable disposable = apiService.collectSubMenuSurvey(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(voidResponse -> onSurveyAccept(voidResponse),
                            throwable -> onSurveyError(throwable));
            // Added to the composite so that onDestroy disposes a request still in flight.
            compositeDisposable.add(disposable);
        }
    }

    private void onSurveyAccept(Response<Void> voidResponse) {

    }

    private void onSurveyError(Throwable throwable) {

    }

    private void showMaintenanceDialog(AppMaintenanceList.MaintenanceInfo maintenanceInfo) {
        new Image3Dialog.Builder().setMainImgRes(R.drawable.base_submenu_maintenance).setMainTitle(Utils.getString(R.string.base_system_maintenance)).setContent(maintenanceInfo.getMaintenanceDescribe()).build(getActivity()).show();
    }

    private void openOfflineAppForResult(Application application, int requestCode, Object pageFragment) {
        collectSubMenuSurvey(application.getMenuId());
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {
            String path = app.getMenuDirPath() + File.separator + application.getMenuLocalPath();

            int orientation = getResources().getConfiguration().orientation;
            if (requestCode == -1 || pageFragment == null) {
                WebActivity.startActivity(getActivity(), "file://" + path, application, orientation);
            } else {
                WebActivity.startActivityForResult(pageFragment, "file://" + path, application, orientation, requestCode);
            }
        }
    }

    private void openOfflineApp(Application application) {
        openOfflineAppForResult(application, -1, null);
    }

    /**
     * With an empty local path, the first entry that File.listFiles returns from the app directory
     * is routed as "path". Otherwise the directory goes as "path" and the local path as
     * "config_path". Nothing opens when the app is not cached.
     */
    private void openCloudAdapterApp(Application application) {
        collectSubMenuSurvey(application.getMenuId());
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {
            String path = app.getMenuDirPath();
            if (StringUtils.isEmpty(application.getMenuLocalPath())) {
                File file = new File(path);
                if (file.exists() && file.isDirectory()
                        && file.listFiles().length > 0) {
                    ARouter.getInstance()
                            .build("/runtime/adapter_act")
                            .withParcelable("application", application)
                            .withString("path", file.listFiles()[0].getAbsolutePath())
                            .navigation();
                }
            } else {
                ARouter.getInstance()
                        .build("/runtime/adapter_act")
                        .withParcelable("application", application)
                        .withString("path", app.getMenuDirPath())
                        .withString("config_path", application.getMenuLocalPath())
                        .navigation();
            }
        }
    }

    /**
     * Uses the main menu resource rather than the local path. Returns null when the app has no
     * cached row.
     */
    protected String getOfflineAppPath(Application application) {
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {
            return "file://" + app.getMenuDirPath() + File.separator + application.getMainMenuResource();
        }
        return null;
    }

    /**
     * The extras are read into the route here. openApplicationForResult or the dialog clears them
     * afterward, so they must not be cleared before this runs.
     */
    private void openReactNativeApp(Application application) {
        collectSubMenuSurvey(application.getMenuId());
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {
            String path = app.getMenuDirPath() + File.separator + application.getMenuLocalPath();

            ARouter.getInstance()
                    .build("/reactnative/reactnativeactivity")
                    .withString("js_bundle_file", path)
                    .withString("start_component", application.getAndroidComponentName())
                    .withString("push_extra", application.getPushExtra())
                    .withString("splash_banner_extra", application.getBannerSplashExtra())
                    .withString("args_extra", application.getArgsExtra())
                    .withString("menuId", application.getMenuId())
                    .navigation();
        }
    }

    protected void showDialogForResult(Application application, int requestCode, Object pageFragment, boolean needUpdateWhenCancel) {
        // Any cached row, whatever its version, switches the wording from "new submenu/download"
        // to "new version/update now".
        boolean isNewSubMenu = !hasOldVersion(application.getMenuId());
        String titleStr = isNewSubMenu ? Utils.getString(R.string.base_find_new_submenu) : Utils.getString(R.string.base_find_new_version);
        String updateStr = isNewSubMenu ? Utils.getString(R.string.base_download) : Utils.getString(R.string.base_update_now);
        // With force flag "1", the force image and tip are shown and the cancel text is null.
        new Image4Dialog.Builder()
                .setMainImage("1".equals(application.getForceUpdateFlag()) ? R.drawable.base_submenu_force : R.drawable.base_submenu_unforce)
                .setTitle(titleStr)
                .setImportTip("1".equals(application.getForceUpdateFlag()) ? Utils.getString(R.string.base_force_update_app) : null)
                .setContent(application.getVersionDesc())
                .setCancelText("1".equals(application.getForceUpdateFlag()) ? null : Utils.getString(R.string.base_do_later))
                .setCancelTextColor(R.color.text_dark_gray)
                .setOkTextColor(getPageColor())
                .setOKText(updateStr)
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel runs before dismiss, so it opens the installed copy while the
                        // dialog is still attached.
                        cancel(application, requestCode, pageFragment);
                        dialog.dismiss();
                    }
                })
                .setOnOKListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        update(application, needUpdateWhenCancel);
                        // OK clears the extras itself because openApplicationForResult returned
                        // before reaching its own clearing.
                        application.setPushExtra(null);
                        application.setBannerSplashExtra(null);
                        application.setArgsExtra(null);
                    }
                })
                .build(getActivity()).show();
    }

    protected void showDialog(Application application, boolean needUpdateWhenCancel) {
        showDialogForResult(application, -1, null, needUpdateWhenCancel);
    }

    /**
     * With force flag "1" nothing opens. Types other than local, react and cloud are never opened
     * from here either.
     */
    private void cancel(Application application, int requestCode, Object pageFragment) {
        if (!"1".equals(application.getForceUpdateFlag()) && "local".equals(application.getMenuType().toLowerCase())) {
            openOfflineAppForResult(application, requestCode, pageFragment);
        } else if (!"1".equals(application.getForceUpdateFlag()) && "react".equals(application.getMenuType().toLowerCase())) {
            openReactNativeApp(application);
        } else if (!"1".equals(application.getForceUpdateFlag()) && "cloud".equals(application.getMenuType().toLowerCase())) {
            openCloudAdapterApp(application);
        }
        // the extras that the dialog kept for this open are cleared after it
        application.setPushExtra(null);
        application.setBannerSplashExtra(null);
        application.setArgsExtra(null);
    }

    /**
     * Needs a non-null menu resource, which serves as the tag of the progress view and as the url
     * of download events. The event posted with status 0 and progress 0 announces the start to
     * subscribers.
     */
    private void update(Application application, boolean needUpdateWhenCancel) {
        if (application.getMenuResource() == null) {
            return;
        }
        if (needUpdateWhenCancel) {
            // Queued on the main looper, so the progress view is added after the dialog's click
            // handler has returned. This happens only when needUpdateWhenCancel is true.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showFloatProgress(application);
                }
            });
        }

        Intent downloadIntent = getDownloadIntent();
        downloadIntent.putExtra("extra_app", application);
        downloadIntent.putExtra("extra_action", 0);
        getActivity().startService(downloadIntent);
        RxBus.get().post(new AppDownloadEvent(0, application.getMenuResource(), 0));

    }

    private void showFloatProgress(Application application) {
        if (getActivity() == null) {
            return;
        }
        // Inside a shortcut parent that is not in full-screen web mode, the parent takes over the
        // download display. The cast requires this fragment to implement IWebViewFragment.
        if (getParentFragment() instanceof IShortCutAppFragment) {
            IShortCutAppFragment parent = (IShortCutAppFragment) getParentFragment();
            if (parent.isFullScreenWeb()) {
                // 全屏时，与普通的一致
                // do nothing
            } else {
                parent.addShortCutAppDownloadListener(((IWebViewFragment) BaseAppFragment.this).getIndex(), application);
                return;
            }
        }
        FrameLayout frameLayout = getActivity().findViewById(android.R.id.content);
        // At most one view exists per resource: an earlier one found by tag is removed before the
        // new one is added.
        FloatDownloadProgressView downloadView = frameLayout.findViewWithTag(application.getMenuResource());
        if (downloadView != null) {
            frameLayout.removeView(downloadView);
        }
        downloadView = new FloatDownloadProgressView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        lp.topMargin = Utils.getDimen(R.dimen.dp_80);
        lp.leftMargin = Utils.getDimen(R.dimen.dp_12);
        lp.rightMargin = Utils.getDimen(R.dimen.dp_12);

        downloadView.setTag(application.getMenuResource());
        frameLayout.addView(downloadView, lp);
        // The empty listener makes the view clickable, so taps on it stop there.
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        downloadView.setTvTip(application.getMenuName() + Utils.getString(R.string.base_app_downloading));
        downloadView.setClickListener(new FloatDownloadProgressView.ClickListener() {
            @Override
            public void onStartClick(View view) {
                startDownload(application);
            }

            @Override
            public void onPauseClick(View view) {
                pauseDownload(application);
            }
        });
    }

    /**
     * Sends action 0 to the download service; sends nothing when detached.
     */
    protected void startDownload(Application application) {
        Intent downloadIntent = getDownloadIntent();
        downloadIntent.putExtra("extra_app", application);
        downloadIntent.putExtra("extra_action", 0);
        if (getActivity() != null) {
            getActivity().startService(downloadIntent);
        }
    }

    /**
     * Same service and intent as startDownload, with action 1.
     */
    protected void pauseDownload(Application application) {
        Intent downloadIntent = getDownloadIntent();
        downloadIntent.putExtra("extra_app", application);
        downloadIntent.putExtra("extra_action", 1);
        if (getActivity() != null) {
            getActivity().startService(downloadIntent);
        }
    }

    /**
     * The intent is built with the activity present at the first call and is reused afterward.
     */
    protected Intent getDownloadIntent() {
        if (downloadIntent == null) {
            downloadIntent = new Intent(getActivity(), AppDownloadService.class);
        }
        return downloadIntent;
    }

    /**
     * 检查某个app是否需要更新
     *
     * @param application
     * @return 需要更新 true,否则false
     */
    protected boolean needUpdate(Application application) {
        // 线上应用不需要更新，一直执行
        if ("online".equals(application.getMenuType().toLowerCase())) {
            return false;
        } else {
            TApplication app = cacheAppMap.get(application.getMenuId());
            String version = app == null ? null : app.getMenuVersion();
            return app == null || StringUtils.isEmpty(version) || !version.equals(application.getMenuVersion());
        }
    }

    protected boolean hasNewApp() {
        return false;
    }

    protected boolean hasOldVersion(String menuId) {
        TApplication application = cacheAppMap.get(menuId);
        return application != null;
    }

    /**
     * Default OK text colour passed to the update dialog; subclasses override it.
     */
    protected int getPageColor() {
        return 0;
    }

    /**
     * Deletes the app directory. Then, for each app sharing the same resource URL, it removes the
     * database row and cache entry and posts status 4, which makes subscribers reload their
     * caches. getApplicationsByUrl returns null by default, so only the files are deleted. The
     * method always returns true.
     */
    protected boolean unInstallApp(Application application) {
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {
            String path = app.getMenuDirPath();
            File file = new File(path);
            Utils.deleteFile(file);

            ArrayList<Application> list = getApplicationsByUrl(application.getMenuResource());
            if (list != null) {
                for (Application application1 : list) {
                    TApplication app1 = cacheAppMap.get(application1.getMenuId());
                    if (app1 != null) {
                        applicationDao.delete(app1);
                    }
                    cacheAppMap.remove(application1.getMenuId());
                    AppDownloadEvent event = new AppDownloadEvent(4, application1.getMenuResource());
                    RxBus.get().post(event);
                }
            }


        }
        return true;
    }

    /**
     * Default returns null, which makes unInstallApp skip database and cache cleanup.
     */
    protected ArrayList<Application> getApplicationsByUrl(String url) {
        return null;
    }


    @Override
    protected P getPresenter() {
        // Unchecked cast of the presenter stored in BaseFragment.
        return (P) super.getPresenter();
    }

    public void onDownloadUpdate(AppDownloadEvent event) {
        // Status 2 and 4 events reload the cache. Float progress views are updated only when the
        // host activity is not an IBaseHomeActivity.
        if (event.getStatus() == 2 || event.getStatus() == 4) {
            initCacheAppMap();
        }
        if (!(getActivity() instanceof IBaseHomeActivity)) {
            updateFloatProgressStatus(event);
        }
    }

    private void initCacheAppMap() {
        // Cleared first so removed rows disappear. If two rows share a menu id, the later one in
        // the query result wins.
        cacheAppMap.clear();
        List<TApplication> list = applicationDao.queryBuilder().list();
        for (TApplication application : list) {
            cacheAppMap.put(application.getMenuId(), application);
        }
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * On status 2, the view shows the success toast only while fully opaque, so a view already
     * fading gives no second toast. It then fades out over 600 ms and is set to GONE after the
     * same delay. It stays in the layout until showFloatProgress replaces it by tag. On status 0,
     * only the progress is set.
     */
    private void updateFloatProgressStatus(AppDownloadEvent event) {
        if (getActivity() == null) {
            return;
        }
        FrameLayout frameLayout = getActivity().findViewById(android.R.id.content);
        FloatDownloadProgressView floatDownloadProgressView = frameLayout.findViewWithTag(event.getUrl());
        if (floatDownloadProgressView != null) {
            if (event.getStatus() == 2) {
                if (floatDownloadProgressView.getAlpha() == 1.0f) {
                    Toast(Utils.getString(R.string.base_download_success));
                }
                floatDownloadProgressView.animate().alpha(0.0f).setDuration(600);
                floatDownloadProgressView.postDelayed(() -> {
                    floatDownloadProgressView.setVisibility(View.GONE);
                }, 600);
            } else if (event.getStatus() == 0) {
                floatDownloadProgressView.setProgress(event.getProgress());
            }
        }
    }
}
