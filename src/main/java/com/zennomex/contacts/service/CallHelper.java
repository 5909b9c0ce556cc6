/*
 * Static helpers that start and stop PhoneStateListenService, remember the on/off choice in
 * SPConfig under PHONE_LISTENER_SWITCH, and ask for or check the draw-over-other-apps permission
 * through SettingsCompat.
 */
package com.zennomex.contacts.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennomex.baselibrary.config.SPConfig;

import java.util.Objects;

public class CallHelper {
    /**
     * 电话状态监听开关，键值和值
     */
    public final static String PHONE_LISTENER_SWITCH = "phoneListenerSwitch";
    public final static String ON = "on";
    public final static String OFF = "off";

    /**
     * 启动电话状态监听
     */
    public static void startPhoneStateListener(Context context) {
        Intent intent = new Intent(context, PhoneStateListenService.class);
        // From Android 8.0 a background start must use startForegroundService; the service meets
        // its side of that contract by calling startForeground in onCreate.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            Objects.requireNonNull(context).startForegroundService(intent);
        } else {
            Objects.requireNonNull(context).startService(intent);
        }
        SPConfig.putString(PHONE_LISTENER_SWITCH, ON);
    }

    /**
     * 关闭电话状态监听
     */
    public static void stopPhoneStateListener(Context context) {
        Intent intent = new Intent(context, PhoneStateListenService.class);
        // requireNonNull throws NullPointerException for a null context before any stop is
        // attempted or the switch is changed.
        Objects.requireNonNull(context).stopService(intent);
        SPConfig.putString(PHONE_LISTENER_SWITCH, OFF);
    }

    /**
     * 获取电话状态监听打开又关闭的信息，默认关闭
     */
    public static boolean isPhoneListenerSwitchON() {
        // An unset key reads as OFF, so the result is false until a start has stored exactly "on".
        if (ON.equals(SPConfig.getString(PHONE_LISTENER_SWITCH, OFF))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 向用户申请权限
     */
    public static void requestFloatPermission(Context context) {
        SettingsCompat.manageDrawOverlays(context);
    }

    /**
     * 检测用户是否授予了权限
     */
    public static boolean checkFloatPermission(Context context) {
        // The service's ringing dialog uses an overlay window, so this check tells whether that
        // dialog can be shown.
        boolean result = SettingsCompat.canDrawOverlays(context);
        return result;
    }

}
