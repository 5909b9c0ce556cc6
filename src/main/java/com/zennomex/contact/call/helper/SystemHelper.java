/*
 * Queries the system about packages and processes: whether a package is installed, whether this
 * app's main process is in the foreground, and, when it is not, bringing this app's task to the
 * front. setTopApp relies on isRunningForeground to decide whether to act at all.
 */
package com.zennomex.contact.call.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennomex.baselibrary.utils.Utils;

import java.util.List;

public class SystemHelper {

    static public boolean appIsExist(Context context, String packageName) {
        boolean bVal = false;
        // A blank name returns false without querying; a null name throws from trim.
        if (!"".equals(packageName.trim())) {
            List<PackageInfo> packages = context.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals(packageName)) {
                    bVal = true;
                    break;
                }
            }
        }
        return bVal;
    }

    public static void setTopApp(Context context) {
        if (!isRunningForeground(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Utils.restartHomeActivity();
            // Scans at most 100 tasks, and since Android 5.0 this call returns only the caller's
            // own tasks; the first task whose top activity belongs to this package is moved to the
            // front, then the method returns.
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfos) {
                if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    return;
                }
            }
        }
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // Both conditions must hold, so a foreground process whose name differs from the app's
            // main process name does not count.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
