/*
 * Base Application that sets up locale handling, startup tasks and pluggable module logic for the
 * app. The instance initializer registers social-platform keys and builds lifecycle callbacks.
 * These callbacks wrap each new activity in the chosen locale, remember the resumed activity, and
 * restart the app when the Hippius config is gone. onCreate initialises Hippius and the
 * TaskDispatcher, queues the startup tasks, and adds the two privacy-gated tasks only if consent
 * is already stored; otherwise an AgreePrivacyEvent runs them. It then loads BaseAppLogic modules
 * by class name and forwards the application lifecycle callbacks to them in insertion order.
 */
package com.zennomex.baselibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.ISplashActivity;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.launchtask.ARouterTask;
import com.zennomex.baselibrary.launchtask.BuglyTask;
import com.zennomex.baselibrary.launchtask.CallDetectionTask;
import com.zennomex.baselibrary.launchtask.GreenDaoTask;
import com.zennomex.baselibrary.launchtask.RegisterTask;
import com.zennomex.baselibrary.launchtask.UMengTask;
import com.zennomex.baselibrary.modules.BaseAppLogic;
import com.zennomex.baselibrary.request_monitor.SystemMaintenanceManager;
import com.zennomex.baselibrary.rxbus.AgreePrivacyEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.taskmanager.TaskDispatcher;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseApplication extends Application {
    private static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Assigned once in the instance initializer below.
     */
    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * A weak reference, so holding the last resumed activity does not keep it from being
     * collected.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Class names are recorded before instantiation is tried, so a name that fails to load is
     * never tried again.
     */
    private ArrayList<String> logicList = new ArrayList<>();
    private TaskDispatcher mTaskDispatcher;
    private ArrayList<BaseAppLogic> moduleLogicList = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    {
        // The instance initializer runs during construction, before attachBaseContext and
        // onCreate. Each config method is called twice, once for each element it supplies.
        PlatformConfig.setWeixin(getWechatConfig()[0], getWechatConfig()[1]);
        PlatformConfig.setQQZone(getQQConfig()[0], getQQConfig()[1]);
        PlatformConfig.setSinaWeibo("null", "null", "null");
        PlatformConfig.setDing("null");
        activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The language comes from the saved sp_lang preference, falling back to
                // Utils.getLanguage(). zh_CN selects Simplified Chinese and anything else selects
                // English.
                if ("zh_CN".equals(SPConfig.getString("sp_lang", Utils.getLanguage())))
                    MyContextWrapper.wrap(activity, Locale.SIMPLIFIED_CHINESE);
                else
                    MyContextWrapper.wrap(activity, Locale.ENGLISH);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Recorded before the config check, so getCurrentActivity reflects the latest
                // resumed activity even when a restart follows.
                mCurrentActivity = new WeakReference<>(activity);
                if (Hippius.getConfig("hippius_config") != null) {
                    // 已获取到config配置，无需处理
                    return;
                }

                // 如果是跳转到协议或隐私政策Activity，绕过不拦截；
                if (activity instanceof ProtocolActivity || activity instanceof ISplashActivity) {
                    return;
                }

                // Only base activities trigger the restart. CLEAR_TASK together with NEW_TASK
                // drops the whole back stack, and the RESTART extra marks the relaunch.
                if (activity instanceof IBaseActivity || activity instanceof BaseActivity) {
                    // 配置丢失，重新启动应用
                    Intent intent = BaseApplication.this.getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(BaseApplication.this.getBaseContext().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("RESTART", true);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }

    @Override
    protected void attachBaseContext(Context base) {
        String language;
        // The language is read through the incoming context, because the application's own context
        // is not attached yet.
        language = Utils.getSetLanguage(base, Utils.getLanguage());
        if ("zh_CN".equals(language))
            super.attachBaseContext(MyContextWrapper.wrap(base, Locale.SIMPLIFIED_CHINESE));
        else
            super.attachBaseContext(MyContextWrapper.wrap(base, Locale.ENGLISH));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Hippius is initialised first because mainProc reads its application context and the
        // lifecycle callbacks read its config.
        Hippius.init(getApplicationContext());
        TaskDispatcher.init(this);
        mTaskDispatcher = TaskDispatcher.createInstance();
        mTaskDispatcher.addTask(new GreenDaoTask())
                .addTask(new ARouterTask())
                .addTask(new RegisterTask())
                .addTask(new CallDetectionTask());
        RxBus.get().register(AgreePrivacyEvent.class, AndroidSchedulers.mainThread(), this::onAgreePrivacyEvent);
        // If consent was already stored, the crash-report and analytics tasks join the dispatcher
        // before it starts. Otherwise they wait for the privacy event.
        if (SPConfig.getBoolean("sp_agree_privacy", false))
        {
            mTaskDispatcher.addTask(new BuglyTask());
            mTaskDispatcher.addTask(new UMengTask());
        }
        mTaskDispatcher.start();
        // Module instances must exist before their onCreate is dispatched.
        initLogic();
        for (BaseAppLogic module : moduleLogicList) {
            module.onCreate();
        }
        SystemMaintenanceManager.getInstance().init(this);
    }

    private void onAgreePrivacyEvent(AgreePrivacyEvent event) {
        // These tasks run synchronously on the main thread, outside the dispatcher.
        new BuglyTask().run();
        new UMengTask().run();
    }

    protected void onPostCreated() {
        // Waits on the dispatcher's await for the queued startup tasks.
        mTaskDispatcher.await();
    }

    /**
     * Sends onCreate to every loaded module again, in load order.
     */
    public void onLogicCreate() {
        for (BaseAppLogic module : moduleLogicList) {
            module.onCreate();
        }
    }

    /**
     * True only when the current pid belongs to a process whose name equals the package name.
     */
    private boolean mainProc() {
        ActivityManager am = ((ActivityManager) Hippius.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = Hippius.getApplicationContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private static String[] getWechatConfig() {
        // Returns an id and secret pair, or two empty strings when the id is empty.
        if (!StringUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            return new String[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"};
        } else if (!StringUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            return new String[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"};
        } else {
            return new String[]{"", ""};
        }
    }

    private static String[] getQQConfig() {
        if (!StringUtils.isEmpty("YOUR_QQ_APP_ID")) {
            return new String[]{"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"};
        } else if (!StringUtils.isEmpty("YOUR_QQ_APP_ID")) {
            return new String[]{"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"};
        } else {
            return new String[]{"", ""};
        }
    }

    public Activity getCurrentActivity() {
        // Null when no activity has resumed yet or the last one has been collected.
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    /**
     * 初始化模块逻辑类
     */
    private void initLogic() {
        //基座模块模块逻辑类添加
        addInstance("com.zennomex.messages.MessageAppLogic");
        // Missing module classes are tolerated: addInstance only prints the exception.
        addInstance("com.zennomex.react_native.ReactNativeAppLogic");

        //业务模块
        String classString = "[]";
        // The business module list is a JSON array of class names. "[]" adds nothing, and a parse
        // error is printed and skipped.
        if (!StringUtils.isEmpty(classString)) {
            try {
                JSONArray jsonArray = new JSONArray(classString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    addInstance(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 根据类名全路径初始化类放入集合
     *
     * @param classPathName
     */
    public void addInstance(String classPathName) {
        // For a duplicate name this returns before any reflection. The class needs an accessible
        // no-argument constructor.
        if (isLogicExist(classPathName)) {
            return;
        }
        logicList.add(classPathName);
        Class moduleClass;
        try {
            moduleClass = Class.forName(classPathName);
            BaseAppLogic logic = (BaseAppLogic) moduleClass.newInstance();
            if (logic != null) {
                moduleLogicList.add(logic);
                logic.setApplication(this);
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断集合中是否已存在该类
     *
     * @param classPathName
     * @return
     */
    private boolean isLogicExist(String classPathName) {
        for (String className : logicList) {
            // A null name never matches, so it gets past this check.
            if (classPathName != null && classPathName.equals(className)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, so modules should not rely on
        // this call.
        for (BaseAppLogic module : moduleLogicList) {
            module.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (BaseAppLogic module : moduleLogicList) {
            module.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (BaseAppLogic module : moduleLogicList) {
            module.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (BaseAppLogic module : moduleLogicList) {
            // Modules are told only that the configuration changed; the new configuration is not
            // passed on.
            module.onConfigurationChanged();
        }
    }
}
