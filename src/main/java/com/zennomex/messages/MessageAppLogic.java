/*
 * Sets up messaging when the app starts: it initializes HandIM with the client from IMFactory and
 * starts the push client once privacy is agreed. Push starts right away if the stored agreement
 * flag is already true. Otherwise it starts when an AgreePrivacyEvent arrives. In both paths push
 * starts only in the main process.
 */
package com.zennomex.messages;

import android.app.ActivityManager;
import android.content.Context;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.modules.BaseAppLogic;
import com.zennomex.baselibrary.rxbus.AgreePrivacyEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.im.HandIM;
import com.zennomex.pushlibrary.HPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MessageAppLogic extends BaseAppLogic {

    private static final String TAG = "MessageAppLogic";
    /**
     * Holds the sticky privacy-event subscription registered in onCreate.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();
        // Sticky registration also delivers an AgreePrivacyEvent posted before this call, on the
        // main thread.
        compositeDisposable.add(RxBus.get().registerSticky(AgreePrivacyEvent.class, AndroidSchedulers.mainThread(), event -> onAgreePrivacyEvent(event)));
        // IMFactory may return null here when no IM flag is set.
        HandIM.init(Hippius.getApplicationContext(), IMFactory.getIMClient());
        // The stored agreement flag defaults to false, so a fresh install waits for the event.
        if (SPConfig.getBoolean("sp_agree_privacy", false)) {
            if (shouldInit()) {
                HPushClient.getInstance().init(mApplication);
            }
        }
    }

    private void onAgreePrivacyEvent(AgreePrivacyEvent event) {
        if (shouldInit()) {
            HPushClient.getInstance().init(mApplication);
        }
    }


    // Only the main process initializes push
    private boolean shouldInit() {
        // Returns true only when this pid appears with a process name equal to the package name; a
        // secondary process such as "pkg:push" fails the equality and returns false.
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
}
