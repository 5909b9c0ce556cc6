/*
 * Sorts the device's system into HUAWEI, XIAOMI, FLYME or OTHER. getDeviceOS runs the checks in a
 * fixed order and the first match wins. The Huawei check looks for an installed package. The
 * Xiaomi check reads a system property through a getprop process and stores the outcome in
 * SPConfig. The Flyme check probes Build by reflection and falls back to the display string.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennomex.baselibrary.config.SPConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 手机系统判断
 */

public class DeviceOSUtil {

    public static final int OTHER = 0;
    public static final int HUAWEI = 1;
    public static final int XIAOMI = 2;
    public static final int RONG_CLOUD = 3;
    public static final int NET_EASE = 4;
    public static final int FLYME = 5;

    /**
     * A device passing both the Huawei and the MIUI checks gets HUAWEI, and isXIAOMI is then never
     * called.
     */
    public static int getDeviceOS(Context context) {
        int os = OTHER;
        if (isHuawei(context)) {
            os = HUAWEI;
        } else if (isXIAOMI()) {
            os = XIAOMI;
        } else if (isFlyme()){
            os = FLYME;
        }
        return os;
    }

    private static boolean isHuawei(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which yields false.
            PackageInfo info = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (info != null) {
                int version = info.versionCode;
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    private static boolean isXIAOMI() {
        final String KEY = "MIUI";
        // Holds "Y" or "N" from an earlier probe; null means the shell probe still has to run.
        String MIUI = SPConfig.getString(KEY, null);
        if (MIUI != null) {
            return "Y".equals(MIUI);
        }

        boolean isMIUI;// 小米手机
        BufferedReader reader = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // A non-empty first output line means the property is set; an empty or null line means
            // it is not.
            isMIUI = !StringUtils.isEmpty(reader.readLine());
            SPConfig.putString(KEY, isMIUI ? "Y" : "N");
        } catch (IOException e) {
            // No value is stored here, so the next call probes again.
            isMIUI = false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //ignore exception
                }
            }
        }
        return isMIUI;
    }

    private static boolean isFlyme() {
        try {
            // getMethod throws when the method is absent, and control drops to the display-string
            // test.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
        }
        // Upper-casing makes the match ignore case, so "flyme" also matches.
        return Build.DISPLAY.toUpperCase().contains("FLYME");
    }
}
