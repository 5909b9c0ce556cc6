/*
 * Runs sub-application package downloads in the background. Each start command rewrites an app's
 * resource into a tenant-specific redirect URL, then starts, queues or pauses its download. At
 * most MAX_NUM downloads run at once. The rest wait in a first-in, first-out queue that
 * onDownloadComplete drains one task at a time after every pause, failure or finished download.
 * ArrayMaps keyed by the redirect URL tie the download client's callbacks back to the Application,
 * its original resource and a Hotfix survey record. Finished archives are unzipped off the main
 * thread into a per-menu directory and recorded in the TApplication table. Every state change is
 * posted on RxBus under the original resource.
 */
package com.zennomex.baselibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.utils.Zip4jUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 应用子菜单下载更新后台服务
 */
public class AppDownloadService extends Service {

    private static final String TAG = AppDownloadService.class.getSimpleName();
    //Intent动作参数名称
    public static final String EXTRA_ACTION = "extra_action";
    //子应用集合参数名称
    public static final String EXTRA_APP_LIST = "extra_app_list";
    //子应用参数名称
    public static final String EXTRA_APP = "extra_app";

    //开始下载
    public static final int ACTION_START = 0;
    //暂停
    public static final int ACTION_PAUSE = 1;
    //最大同时下载数量
    private static final int MAX_NUM = Build.VERSION.SDK_INT < 21 ? 1 : 4;

    /**
     * Set by ARouter.getInstance().inject(this) in onCreate; downloadApplication calls it without
     * a null check, so it must be set before any start command is handled.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    private ApiService apiService;
    //子应用下载映射列表
    private ArrayMap<String, Application> downloadMap = new ArrayMap<>();
    //下载链接地址映射列表(location<->originLocation)
    private ArrayMap<String, String> urlMap = new ArrayMap<>();
    //下载链接地址映射列表(location<->hotfix)
    private ArrayMap<String, Hotfix> urlIdMap = new ArrayMap<>();
    //消息处理,点击下载有多个时依次执行
    private MyHandler handler = null;
    //活动下载队列
    private ArrayList<Application> activeDownloadQueue = new ArrayList<>();
    //等待下载队列
    private ArrayList<Application> waitDownloadQueue = new ArrayList<>();
    //下载路径
    private String appsDir;
    //本机器唯一标识
    private String deviceId;

    private TApplicationDao tApplicationDao;

    @Override
    public void onCreate() {
        super.onCreate();

        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        //注入service属性
        ARouter.getInstance().inject(this);
        tApplicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        //子应用下载保存路径
        appsDir = getFilesDir().getAbsolutePath() + File.separator + "apps" + File.separator;
        File dir = new File(appsDir);
        if (!dir.exists()) {
            // mkdir creates only the last level, which is enough because its parent is the app's
            // files directory.
            dir.mkdir();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-read on every start command, so collectHotfixSurvey stamps surveys with the latest
        // stored id; an empty string when none is stored.
        deviceId = SPConfig.getString("sp_device_id_from_server", "");
        if (intent != null) {
            Application application = intent.getParcelableExtra(EXTRA_APP);
            // A missing extra defaults to 0, which is ACTION_START.
            int action = intent.getIntExtra(EXTRA_ACTION, 0);
            if (application != null) {//单个子应用下载
                downloadApplication(application, action);
            } else {//多个子应用同时下载
                // Apps from a list are always started, never paused, because MyHandler passes
                // ACTION_START.
                ArrayList<Application> applications = intent.getParcelableArrayListExtra(EXTRA_APP_LIST);
                downloadApplicationList(applications);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 多个应用下载,依次延迟执行
     */
    private void downloadApplicationList(ArrayList<Application> appList) {
        if (handler == null) {
            // Created on the thread running onStartCommand (the main thread), so delayed messages
            // are handled there too.
            handler = new MyHandler(this);
        }
        for (int i = 0; i < appList.size(); i++) {
            Message message = new Message();
            message.obj = appList.get(i);
            // Staggers by 200 ms per index: for three apps the messages fire at 0, 200 and 400 ms,
            // each calling downloadApplication separately.
            handler.sendMessageDelayed(message, i * 200);
        }
    }

    /**
     * 更新单个子应用
     */
    private void downloadApplication(Application app, int action) {
        //记录原地址，下载成后解压缩后用于查询应用列表
        String orginUrl = app.getMenuResource();
        //重新拼接链接地址
        String url;
        url = Constants.BASE_URL;
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        String tenantId = iAppsProvider.getTenantIdByMenuId(app.getMenuId());
        // An unknown tenant ends the request silently: no URL mapping, no event and no download.
        if (tenantId == null) {
            return;
        }
        // Built as BASE_URL plus "hfle/v1/", the tenant id and the redirect path, with bucket
        // name, access token and the original resource as query parameters.
        String redirectUrl = url.concat("hfle/v1/")
                .concat(tenantId)
                .concat("/files/redirect-url?bucketName=")
                .concat("hippius-submenu")
                .concat("&access_token=")
                .concat(Hippius.getAccessToken())
                .concat("&url=")
                .concat(app.getMenuResource());
        //修改下载应用资源为重定向URL
        app.setMenuResource(redirectUrl);
        //重定向地址与原地址映射
        urlMap.put(redirectUrl, orginUrl);

        if (action == ACTION_START) {//开始下载
            //下载链接和子应用映射关系
            downloadMap.put(app.getMenuResource(), app);
            // Only start requests are recorded in downloadMap, so unZipFile can resolve a menu id
            // only for downloads started through this branch.
            download(app);
        } else if (action == ACTION_PAUSE) {//暂停
            // Pause rebuilds the same URL, so it reaches the task registered by an earlier start
            // for the same resource and tenant.
            pause(app);
        }
    }

    /**
     * 下载子应用
     */
    private void download(Application app) {
        //检查任务是否在下载队列中
        if (isActiveOrWait(app)) {
            // Duplicate requests for a URL that is already running or waiting are ignored, keeping
            // one task per URL.
            return;
        }
        if (activeDownloadQueue.size() < MAX_NUM) {
            //添加到活动下载队列
            activeDownloadQueue.add(app);
            // The survey starts only when the task becomes active, so time spent waiting is not
            // counted from its start date.
            collectHotfixSurvey(app);
            String destFileName = app.getMenuId() + ".zip";
            String url = app.getMenuResource();
            // A URL paused earlier still carries the client's pause flag; clearing it first lets
            // the new download proceed.
            if (RetrofitDownloadClient.getInstance().isPause(url)) {
                RetrofitDownloadClient.getInstance().pause(url, false);
            }
            // The start offset is read from SPConfig under the redirect URL; with no stored value
            // the download starts from byte 0.
            long startPos = SPConfig.getLong(app.getMenuResource(), 0);
            RetrofitDownloadClient.getInstance().downloadFile(startPos, url,
                    destFileName, appsDir, downloadCallback);
        } else {
            //添加到等待队列等待下载
            waitDownloadQueue.add(app);
        }
    }

    private void collectHotfixSurvey(Application application) {
        Hotfix hotfix = new Hotfix();
        hotfix.setStartDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        hotfix.setMenuId(Utils.en(application.getMenuId(), "hipsst"));
        hotfix.setDeviceId(deviceId);
        // Starts as "0"; the error paths later report "0" as the final flag as well.
        hotfix.setSuccessFlag("0");
        hotfix.setMenuVersionId(application.getVersionId());
        if (tApplicationDao != null) {
            // Looks up the stored record whose id equals the menu id; when one exists its version
            // becomes the from-version, otherwise that field stays unset.
            List<TApplication> tas = tApplicationDao.queryBuilder().where(TApplicationDao.Properties.Id.eq(application.getMenuId())).list();
            if (tas != null && tas.size() > 0) {
                hotfix.setFromMenuVersion(tas.get(0).getMenuVersion());
            }
        }
        // Keyed by redirect URL so the download callbacks, which receive that URL, can find the
        // record.
        urlIdMap.put(application.getMenuResource(), hotfix);
    }

    private void collectHotfixSurveyResult(Hotfix hotfix, String success, String compleateError) {
        // Reporting is skipped only when the setting is exactly "N"; any other value, including
        // null, sends the survey.
        if (!"N".equals(HttpCache.getInstance().getAppVersionResponse().getHotfixSurveySetting())) {
            hotfix.setEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            hotfix.setSuccessFlag(success);
            hotfix.setErrorMessage(compleateError);
            // The request runs on the io scheduler and its result is delivered on the main thread.
            apiService.collectHotfixSurvey(hotfix)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onCollectResult(response), throwable -> onCollectError(throwable));
        }
    }

    private void onCollectError(Throwable e) {
    }

    private void onCollectResult(HotfixResponse response) {
    }

    private void onCollectResultError(Throwable e) {
    }

    /**
     * 暂停下载
     */
    private void pause(Application app) {
        //暂停下载
        String url = app.getMenuResource();
        // This only flags the client; the service learns of the pause through
        // downloadCallback.onPause, which frees the active slot.
        RetrofitDownloadClient.getInstance().pause(url, true);
    }

    /**
     * 检查任务是否在下载队列
     */
    private boolean isActiveOrWait(Application app) {
        //检查是否已经在活动列表
        for (Application active : activeDownloadQueue) {
            // Matching by menu resource means two Application objects with the same redirect URL
            // count as one task.
            if (active.getMenuResource().equals(app.getMenuResource())) {
                return true;
            }
        }
        //检查是否在等待列表
        for (Application wait : waitDownloadQueue) {
            if (wait.getMenuResource().equals(app.getMenuResource())) {
                return true;
            }
        }
        return false;
    }

    private static class MyHandler extends Handler {

        /**
         * A weak reference keeps pending delayed messages from holding a stopped service; messages
         * that arrive after it is collected are dropped.
         */
        private WeakReference<AppDownloadService> serviceWeakReference;


        public MyHandler(AppDownloadService service) {
            serviceWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The payload is always an Application placed there by downloadApplicationList.
            Application application = (Application) msg.obj;
            AppDownloadService service = serviceWeakReference.get();
            if (service != null) {
                service.downloadApplication(application, ACTION_START);
            }
        }
    }

    /**
     * Every terminal callback ends in onDownloadComplete, so a slot is freed on pause, failure and
     * completion alike.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(String url, int progress) {
            // 发送进度更新通知,根据实际url映射关系查找orginUrl
            RxBus.get().post(
                    new AppDownloadEvent(0, urlMap.get(url), progress));
        }

        @Override
        public void onPause(String url) {
            // 暂停，发送暂停通知，根据实际url映射关系查找orginUrl
            RxBus.get().postSticky(
                    new AppDownloadEvent(1, urlMap.get(url)));
            // A paused task leaves the active queue, so restarting it goes through download again
            // and re-reads the stored offset.
            onDownloadComplete(url);
        }

        @Override
        public void onCompleted(String url, String filePath) {
            //解压文件
            unZipFile(url, filePath);
            // Unzipping is asynchronous, so the slot is released and the next waiting task started
            // before extraction finishes.
            onDownloadComplete(url);
        }

        @Override
        public void onError(String url, String error) {
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_app_download_fail), Toast.LENGTH_SHORT).show();
            // Reports failure with flag "0" and the client's error text.
            collectHotfixSurveyResult(urlIdMap.get(url), "0", error);
            // 下载错误，发送错误通知,根据实际url映射关系查找orginUrl
            RxBus.get().postSticky(
                    new AppDownloadEvent(3, urlMap.get(url)));
            onDownloadComplete(url);
        }
    };

    /**
     * 更新任务结束(包括暂停、失败)后移除下载队列
     */
    private synchronized void onDownloadComplete(String url) {
        //移除下载队列
        removeFromActive(url);
        //检测是否有等待下载任务，依次下载
        if (waitDownloadQueue.size() > 0) {
            // Starts at most one waiter per finished task; because a slot was just freed, download
            // normally moves it straight into the active queue.
            Application app = waitDownloadQueue.remove(0);
            download(app);
        }
    }

    private void removeFromActive(String url) {
        for (Iterator<Application> it = activeDownloadQueue.iterator(); it.hasNext(); ) {
            Application app = it.next();
            // Removes only the first matching entry; when nothing matches, no slot is freed and
            // the waiter started next may be queued again.
            if (url != null && url.equals(app.getMenuResource())) {
                it.remove();
                return;
            }
        }
    }

    /**
     * 解压zip文件
     */
    private void unZipFile(String url, String filePath) {
        // Requires that a start request recorded this URL in downloadMap.
        String menuDirPath = appsDir + downloadMap.get(url).getMenuId();
        // Extraction runs on the io scheduler. The emitted redirect URL comes back on the main
        // thread to onUnZipAccept, and an exception from Zip4jUtils.unZipFile goes to
        // onUnZipError.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            Zip4jUtils.unZipFile(filePath, menuDirPath);
            emitter.onNext(url);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onUnZipAccept(s, menuDirPath), throwable -> onUnZipError(throwable, url));
    }


    private void onUnZipAccept(String s, String menuDrirPath) {
        if (iAppsProvider != null) {
            // One original resource can map to several applications; each gets a row pointing at
            // the same extracted directory.
            ArrayList<Application> applicationReadOnly = iAppsProvider.getApplicationsByUrl(urlMap.get(s));
            ArrayList<TApplication> applications = convertApplication2TApplication(applicationReadOnly, menuDrirPath);
            // Insert-or-replace in one transaction overwrites rows with the same id, so the stored
            // version and path follow the newest package.
            tApplicationDao.insertOrReplaceInTx(applications);
        }
        // Posted even when iAppsProvider is null and nothing was written to the database.
        RxBus.get().postSticky(new AppDownloadEvent(2, urlMap.get(s)));
    }

    private ArrayList<TApplication> convertApplication2TApplication(ArrayList<Application> applications, String menuDrirPath) {
        ArrayList<TApplication> tApplications = new ArrayList<>();
        for (Application application : applications) {
            TApplication tApplication = new TApplication();
            // Id and menu id both hold the menu id, matching the Id lookup in collectHotfixSurvey.
            tApplication.setId(application.getMenuId());
            tApplication.setMenuId(application.getMenuId());
            tApplication.setMenuDirPath(menuDrirPath);
            tApplication.setMenuName(application.getMenuName());
            tApplication.setMenuVersion(application.getMenuVersion());
            tApplications.add(tApplication);
        }
        return tApplications;
    }

    private void onUnZipError(Throwable throwable, String url) {
        throwable.printStackTrace();
        Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_unzip_fail), Toast.LENGTH_SHORT).show();
        // The active slot was already released in onCompleted, so no queue work is needed here.
        collectHotfixSurveyResult(urlIdMap.get(url), "0", throwable.getMessage());
        RxBus.get().postSticky(new AppDownloadEvent(3, urlMap.get(url)));
    }
}
