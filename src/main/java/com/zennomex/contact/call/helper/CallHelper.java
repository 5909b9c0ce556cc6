/*
 * Controls caller identification by starting or stopping PhoneStateObserveService and recording an
 * on/off switch in SPConfig under a key suffixed with the login account, so each account keeps its
 * own setting. init starts the service only when that switch is on and the overlay, phone-state
 * and call-log permissions are all granted. Around this it offers helpers for the saved config
 * set, the card background, the main organization, AES encryption of values, phone-number
 * normalization and a once-per-day sync gate based on a stored timestamp.
 */
package com.zennomex.contact.call.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contact.call.PhoneStateObserveService;
import com.zennomex.contacts.service.SettingsCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class CallHelper {
    /**
     * Used only as a prefix: the stored key is this plus the "sp_login_account" value, for example
     * account "u1" gives "phoneListenerSwitchu1".
     */
    public static final String PHONE_LISTENER_SWITCH = "phoneListenerSwitch";
    public static final String ON = "on";
    public static final String OFF = "off";
    /**
     * 通讯录通话加密解密key
     */
    private static final String SEC_K = "YOUR_AES_KEY";

    public static void init() {
        // The switch defaults to OFF when nothing was stored, so a fresh install or an account
        // never switched on returns here without starting anything.
        if (!isPhoneListenerSwitchON()) {
            return;
        }
        // Both checks must pass; a missing overlay permission alone is enough to show the failure
        // toast instead of starting the service.
        if (checkFloatPermission(Hippius.getApplicationContext()) &&
                hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
            startPhoneStateListener(Hippius.getApplicationContext());
        } else {
            Toast.makeText(Hippius.getApplicationContext(), "来电识别功能无权限，服务启动失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否已经获取某些权限
     */
    protected static boolean hasPermissions(String... permissions) {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // 检查是否获取该权限
        for (String perm : permissions) {
            // Returns false at the first permission not granted; called with no arguments, the
            // loop is empty and the result is true.
            if (ContextCompat.checkSelfPermission(Hippius.getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static void startPhoneStateListener(Context context) {
        Intent service = new Intent(context, PhoneStateObserveService.class);
        // From API 26 the service must be started as a foreground service, and Android then
        // requires it to call startForeground within a short time limit.
        if (Build.VERSION.SDK_INT >= 26) {
            Objects.requireNonNull(context).startForegroundService(service);
        } else {
            Objects.requireNonNull(context).startService(service);
        }
        // The switch is written right after the start request, so it reads ON even if the service
        // later fails to run.
        SPConfig.putString(PHONE_LISTENER_SWITCH + SPConfig.getString("sp_login_account", ""), ON);
    }

    /**
     * 退出登录时清除配置
     */
    public static void stopPhoneStateListenerByLogout() {
        // Only the saved config set is cleared; the per-account switch keeps its value, so init
        // for the same account after the next login starts the service again if permissions allow.
        SPConfig.putStringSet("contact_call_config", null);
        stopService(Hippius.getApplicationContext());
    }

    /**
     * 通过设置开关控制来电识别服务-开关关闭时停止服务
     */
    public static void stopPhoneStateListenerBySwitch(Context context) {
        stopService(context);
        // Persisting OFF makes init skip this account until startPhoneStateListener writes ON
        // again.
        SPConfig.putString(PHONE_LISTENER_SWITCH + SPConfig.getString("sp_login_account", ""), OFF);
    }

    /**
     * 停止服务
     */
    private static void stopService(Context context) {
        Intent service = new Intent(context, PhoneStateObserveService.class);
        Objects.requireNonNull(context).stopService(service);
    }

    /**
     * 是否打开来电状态监听
     */
    public static boolean isPhoneListenerSwitchON() {
        if (ON.equals(SPConfig.getString(PHONE_LISTENER_SWITCH + SPConfig.getString("sp_login_account", ""), OFF))) {
            return true;
        }
        return false;
    }

    /**
     * 请求悬浮窗权限
     */
    public static void requestFloatPermission(Context context) {
        SettingsCompat.manageDrawOverlays(context);
    }

    /**
     * 查看是否开启悬浮窗权限
     */
    public static boolean checkFloatPermission(Context context) {
        return SettingsCompat.canDrawOverlays(context);
    }

    public static Set<String> getSavedConfig() {
        return SPConfig.getStringSet("contact_call_config", new HashSet<String>());
    }

    /**
     * 获取卡片背景图片资源或链接
     */
    public static Object getCardBackground() {
        // The preferences file name is the user id plus "bg_resource", so each user keeps a
        // separate background choice.
        String account = SPConfig.getString("sp_userid", "");
        SharedPreferences preferences = Hippius.getApplicationContext().getSharedPreferences(account + "bg_resource", Context.MODE_PRIVATE);
        int res = preferences.getInt("bg_drawable", -1);
        String url = preferences.getString("bg_url", "");
        // A stored URL takes priority over a drawable id; with neither stored the result is the
        // Integer -1, so callers must check whether a String or an Integer came back.
        if (!StringUtils.isEmpty(url)) {
            return url;
        }
        return res;
    }

    /**
     * 获取主组织
     */
    public static TenantUserInfo getMasterOrganization() {
        // Unchecked cast: if the config holds some other type, a ClassCastException is thrown
        // here.
        ArrayList<TenantUserInfo> infoList = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        if (infoList != null && !infoList.isEmpty()) {
            for (TenantUserInfo info : infoList) {
                // The first entry flagged 1 is returned; null comes back when the list is missing,
                // empty or has no flagged entry.
                if (info.getMasterOrganization() == 1) {
                    return info;
                }
            }
        }
        return null;
    }

    public static String encrypt(String val) {
        // Values that StringUtils.isEmpty accepts are returned as given without running AES;
        // decrypt does the same, so such values pass both ways unchanged.
        if (StringUtils.isEmpty(val)) {
            return val;
        }
        return EncryptionUtils.AES.encrypt(val, SEC_K);
    }

    public static String decrypt(String val) {
        if (StringUtils.isEmpty(val)) {
            return val;
        }
        return EncryptionUtils.AES.decrypt(val, SEC_K);
    }

    public static String getNormalMobile(String mobile) {
        // mobile must not be null. Example: "138-0000 0000" becomes "13800000000" and then gets
        // "+86" prepended to give "+8613800000000"; "8613800000000" only gains "+", and
        // "+8613800000000" stays as it is.
        String normalMobile = mobile.replace("-", "").replace(" ", "");
        if (normalMobile.startsWith("86")) {
            normalMobile = "+" + normalMobile;
        } else if (!normalMobile.startsWith("+86")) {
            normalMobile = "+86" + normalMobile;
        }
        return normalMobile;
    }

    public static void saveLastUpdateTime(String time) {
        SPConfig.putString("call_last_update_time", time);
    }

    public static String getLastUpdateTime() {
        return SPConfig.getString("call_last_update_time", "");
    }

    /**
     * 距上次同步已跨天（或无有效记录）时才允许同步
     */
    public static boolean couldSyncData() {
        String time = getLastUpdateTime();
        try {
            // An empty or malformed stored value makes parse throw, and the catch below then
            // allows the sync.
            Date after = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            Date current = new Date();
            // A stored time in the future fails this check and yields false. Example: last sync at
            // 23:50 one day and now 00:10 the next day gives a larger day of month and returns
            // true; an earlier sync on the same day returns false.
            if (current.after(after)) {
                // The deprecated Date getters compare calendar fields in the default time zone; a
                // later year or a later month is enough on its own.
                if (current.getYear() > after.getYear() || current.getMonth() > after.getMonth()) {
                    return true;
                }
                if (current.getDate() > after.getDate()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
}
