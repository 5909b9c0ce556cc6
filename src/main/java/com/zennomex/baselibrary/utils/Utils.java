package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.config.Hippius;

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
