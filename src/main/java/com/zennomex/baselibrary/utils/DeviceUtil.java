/*
 * Static getters for app and device information. Each one reads from the application context that
 * Hippius provides, or from Build, at the time of the call, and nothing is cached.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;

/**
 * 设备信息工具类
 */
public class DeviceUtil {

    public static String getAppName() {
        Context context = Hippius.getApplicationContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion() {
        Context context = Hippius.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, an empty string is returned instead of an
            // exception.
            return "";
        }
    }

    /**
     * 设备唯一标识
     */
    public static String getDeviceID() {
        return Settings.Secure.getString(Hippius.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备品牌与型号
     */
    public static String getDeviceType() {
        // The manufacturer and the model are joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static Point getScreenSize() {
        WindowManager wm = (WindowManager) Hippius.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize gives the full display size in pixels, including areas covered by system
        // bars.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * 开屏广告底部图标区域的高度
     */
    public static int getSplashIconHeight() {
        // The dimension resource is converted to whole pixels for the current screen density.
        return Hippius.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.splash_icon_height);
    }
}
