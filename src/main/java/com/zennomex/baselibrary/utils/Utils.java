package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 通用工具类
 */
public class Utils {

    public static int dp2px(int dp) {
        return (int) (dp * Hippius.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 主题属性对应的颜色
     *
     * @param resolveRefs 是否解析属性值中的引用
     */
    public static int getColorAttr(Context context, int attr, boolean resolveRefs) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, resolveRefs);
        if (typedValue.type == TypedValue.TYPE_REFERENCE) {
            return ContextCompat.getColor(context, typedValue.data);
        }
        return typedValue.data;
    }

    /**
     * 错误信息：[0] 错误码，[1] 提示信息
     */
    public static String[] getError(Throwable throwable) {
        if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
            String[] error = getError(((HttpException) throwable).response().errorBody());
            if (!StringUtils.isEmpty(error[1])) {
                return error;
            }
            return new String[]{String.valueOf(((HttpException) throwable).code()), throwable.getMessage()};
        }
        return new String[]{"", throwable == null ? "" : throwable.getMessage()};
    }

    /**
     * 解析服务端返回的错误体 {"code": "...", "message": "..."}
     */
    public static String[] getError(ResponseBody body) {
        String code = "";
        String message = "";
        if (body != null) {
            try {
                JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsString() : "";
                message = json.has("message") && !json.get("message").isJsonNull() ? json.get("message").getAsString() : "";
            } catch (IOException | RuntimeException ignore) {
            }
        }
        return new String[]{code, message};
    }

    /**
     * 请求头 Accept-hips-Language：用户设置的语言，未设置时为系统语言
     */
    public static String getLanguageForHeader() {
        String language = SPConfig.getString("sp_lang", getLanguage());
        if ("zh_CN".equals(language)) {
            return "zh_CN";
        }
        return "ja".equals(language) ? "ja_JP" : "en_US";
    }

    /**
     * 系统语言：简体中文为 zh_CN，其他为语言码
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            return "zh_CN";
        }
        return locale.getLanguage();
    }

    /**
     * multipart 表单中的文本字段
     */
    public static RequestBody getRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 用户设置的语言；在 Hippius 初始化之前也可调用
     */
    public static String getSetLanguage(Context context, String defaultLanguage) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("sp_lang", defaultLanguage);
    }

    /**
     * 退出登录：清除令牌，通知各模块，回到登录页
     */
    public static void logout() {
        Hippius.clearAccessToken();
        RxBus.get().post(new LogoutEvent());
        ARouter.getInstance().build(Constants.LOGIN_ROUTE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(Hippius.getApplicationContext());
    }

    public static String getString(int resId) {
        return Hippius.getApplicationContext().getString(resId);
    }

    public static boolean isDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 设备是否有指纹硬件且已录入指纹
     */
    public static boolean isFingerprintEnable() {
        FingerprintManager manager = (FingerprintManager) Hippius.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 该 Activity 是否为当前前台任务的顶部页面
     */
    public static boolean isForeground(Activity activity, String className) {
        if (activity == null || StringUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0 && list.get(0).topActivity != null) {
            return className.equals(list.get(0).topActivity.getClassName());
        }
        return false;
    }

    /**
     * 打开首页
     */
    public static void openHomePage(Activity activity) {
        ARouter.getInstance().build("/home/homeactivity").navigation(activity);
    }
}
