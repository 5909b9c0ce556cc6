/*
 * Static ROM checks. Most read system properties through getProp(); the OPPO and vivo checks also
 * accept the manufacturer name, and the Harmony check asks a vendor class by reflection.
 */
package com.zennomex.contact.call.helper;

import android.os.Build;
import android.text.TextUtils;

/**
 * 手机系统（ROM）判断：按系统属性和厂商名区分 MIUI、鸿蒙、EMUI、OPPO、vivo
 */
public class RomUtil {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isHarmony() {
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            // Any missing class or method, or a failed call, lands in the catch and counts as not
            // Harmony.
            return "harmony".equalsIgnoreCase(String.valueOf(clz.getMethod("getOsBrand").invoke(clz)));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
    }

    /**
     * 读系统属性，没有时返回 null
     */
    public static String getProp(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; an empty value
            // or any failure becomes null, which the is* checks test with isEmpty.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            String value = (String) clz.getMethod("get", String.class).invoke(null, name);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
