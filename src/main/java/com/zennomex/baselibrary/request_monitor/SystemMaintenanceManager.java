/*
 * Process-wide singleton that, once maintenance is signalled, shows a non-cancelable maintenance
 * dialog. init must first register lifecycle callbacks on the Application. These callbacks record
 * the last started activity and keep a list of activities that are created and not yet destroyed.
 * showSystemMaintenanceDialog sets a flag once and shows the dialog right away if the current
 * activity is in the foreground. Every activity that starts afterwards shows it too. Confirming
 * the dialog finishes all tracked activities and exits the process.
 */
package com.zennomex.baselibrary.request_monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image5Dialog;

import java.util.ArrayList;

public class SystemMaintenanceManager {

    /**
     * Volatile, so the unlocked first check and the lifecycle callbacks see the latest value. The
     * shown code only ever sets it to true.
     */
    private volatile boolean showSystemMaintenanceDialog = false;
    private Activity currentActivity;

    /**
     * Cleared and set to null on confirm; onActivityCreated makes a new list if it is null.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    /**
     * The holder class creates the instance when getInstance first touches it, and the JVM
     * initialises a class only once.
     */
    private static class SingletonHolder {
        private static final SystemMaintenanceManager instance = new SystemMaintenanceManager();
    }

    public static SystemMaintenanceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The check before the lock skips locking once the flag is set. The second check inside the
     * lock lets only one caller set the flag and schedule the dialog.
     */
    public void showSystemMaintenanceDialog() {
        if (showSystemMaintenanceDialog) {
            return;
        }
        synchronized (SystemMaintenanceManager.class) {
                if (!showSystemMaintenanceDialog) {
                    showSystemMaintenanceDialog = true;
                    // If the current activity is not in the foreground, nothing is shown here, and
                    // the dialog appears when the next activity starts. runOnUiThread is used
                    // because this method may be called off the main thread.
                    if (currentActivity != null && Utils.isForeground(currentActivity, currentActivity.getClass().getName())) {
                        currentActivity.runOnUiThread(() -> showSMDialog(currentActivity));
                    }
                }
        }
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Tracks the most recently started activity; stopping does not clear it.
                currentActivity = activity;
                if (showSystemMaintenanceDialog) {
                    showSMDialog(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Rebuilds the list if a confirm click set it to null.
                if (activities == null) {
                    activities = new ArrayList<>();
                }
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activities != null) {
                    activities.remove(activity);
                }
            }

        });
    }


    /**
     * Builds a new dialog for the given activity on each call and shows it.
     */
    public void showSMDialog(Activity activity) {
        final Image5Dialog image5Dialog = createSMDialog(activity);
        if (image5Dialog.isShowing()) {
            return;
        }
        image5Dialog.show();
    }

    private Image5Dialog createSMDialog(Activity activity) {
        Image5Dialog dialog = new Image5Dialog.Builder().setMainImgRes(R.drawable.base_submenu_maintenance)
                .setMainTitle(Utils.getString(R.string.dialog5_system_maintenance))
                .setContent(Utils.getString(R.string.dialog5_maintenance_tip))
                .setConfirmClick(new Image5Dialog.OnConfirmClickListener() {
                    @Override
                    public void onClick() {
                        // Finishes every tracked activity that is not null, clears the list and
                        // then ends the process with System.exit(0).
                        if (activities != null && activities.size() > 0) {
                            for (Activity activity : activities) {
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                            activities.clear();
                        }
                        activities = null;
                        System.exit(0);
                    }
                })
                .build(activity);
        // Marked non-cancelable, leaving the confirm action as its handled exit.
        dialog.setCancelable(false);
        return dialog;
    }
}
