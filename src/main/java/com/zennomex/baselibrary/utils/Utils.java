/*
 * Static helpers used across the app: resource and theme lookups through Hippius's application
 * context, file and media-store work, date and size formatting, search highlighting, version
 * comparison, device checks, routing to login and home, and reversible encoding of primary keys
 * with en and de. Most methods stand alone. The only shared mutable state is lastClickTime for
 * isFastClick. en and de pair up through the private xor and the encrypt_primary_key config
 * switch, and a value only round-trips when both calls see the same switch and key.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
     * Time of the previous isFastClick call on the elapsedRealtime clock; it starts at 0 and is
     * overwritten on every call.
     */
    private static long lastClickTime;

    /**
     * 把图片以 JPEG 保存到文件，成功返回 true
     */
    public static boolean bitmapToFile(Context context, Bitmap bitmap, String path) {
        if (bitmap == null || StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder still can't be made, opening the
            // stream throws and the method returns false.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. compress returning false on an encoding failure becomes the
            // result, and the stream is closed on every path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 文件大小转为可读的文字，如 1.5M
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Steps are 1024-based. For example, 1,572,864 bytes is exactly 1.5 MB and gives "1.5M".
        // 157,286,400 bytes is 150 MB, which is over 100, so decimals are dropped and it gives
        // "150M". Exactly 100.0 keeps one decimal because the test is strict. Below 1024,
        // including negative sizes, the raw count is printed, e.g. "512B". The default locale may
        // print a comma as the decimal mark.
        if (size >= gb) {
            return String.format(Locale.getDefault(), "%.1fG", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(Locale.getDefault(), f > 100 ? "%.0fM" : "%.1fM", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(Locale.getDefault(), f > 100 ? "%.0fK" : "%.1fK", f);
        } else {
            return String.format(Locale.getDefault(), "%dB", size);
        }
    }

    /**
     * 解密 en 加密的主键；未开启主键加密（配置 encrypt_primary_key）时原样返回
     */
    public static String de(String value, String key) {
        // Reverses en: Base64 is decoded with the same URL-safe, unwrapped, unpadded flags, then
        // the same key xor is applied, since xor applied twice restores the original bytes.
        if (!isPrimaryKeyEncrypt() || StringUtils.isEmpty(value)) {
            return value;
        }
        try {
            byte[] bytes = Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(xor(bytes, key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * 删除文件或目录（含其中所有文件）
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Depth-first: children go before their directory, because File.delete only removes empty
        // directories. A null listFiles skips the children, and every delete result is ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }


    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 is
        // 4.5 + 0.5, giving 5 px.
        return (int) (dp * Hippius.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * 加密主键：与 key 按字节异或后做 URL 安全的 Base64；未开启主键加密（配置 encrypt_primary_key）时原样返回
     */
    public static String en(String value, String key) {
        // With the switch off or an empty value, both this method and de return their input.
        // Otherwise the UTF-8 bytes are xored with the repeating key, then written as URL-safe
        // Base64 with no padding or line breaks. A 5-byte value gives 7 characters, because Base64
        // turns 3 bytes into 4 and the padding is dropped.
        if (!isPrimaryKeyEncrypt() || StringUtils.isEmpty(value)) {
            return value;
        }
        byte[] bytes = xor(value.getBytes(StandardCharsets.UTF_8), key);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Hippius.getApplicationContext(), resId);
    }


    /**
     * 主题属性对应的颜色
     *
     * @param resolveRefs 是否解析属性值中的引用
     */
    public static int getColorAttr(Context context, int attr, boolean resolveRefs) {
        TypedValue typedValue = new TypedValue();
        // An attribute that doesn't resolve leaves the fresh TypedValue at TYPE_NULL with data 0,
        // so the result is 0.
        context.getTheme().resolveAttribute(attr, typedValue, resolveRefs);
        // A value that is still a reference, for example when resolveRefs is false, carries a
        // resource id in data, which is looked up as a color. Any other type is returned as the
        // raw data int.
        if (typedValue.type == TypedValue.TYPE_REFERENCE) {
            return ContextCompat.getColor(context, typedValue.data);
        }
        return typedValue.data;
    }
    public static int getDimen(int resId) {
        // Rounded to a whole pixel size, unlike getDimenF below, which keeps the fraction.
        return Hippius.getApplicationContext().getResources().getDimensionPixelSize(resId);
    }

    public static float getDimenF(int resId) {
        return Hippius.getApplicationContext().getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(Hippius.getApplicationContext(), resId);
    }

    /**
     * 按名称取 drawable，没有该资源时为 null
     */
    public static Drawable getDrawable(String name, Context context) {
        int resId = getDrawableResId(name, context);
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * 按名称取 drawable 资源 id，没有时为 0
     */
    public static int getDrawableResId(String name, Context context) {
        // Looked up by name at run time in the context's own package, e.g. "ic_logo" without a
        // "drawable/" prefix.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }


    /**
     * 错误信息：[0] 错误码，[1] 提示信息
     */
    public static String[] getError(Throwable throwable) {
        // When the response body parses to a non-empty message, the server's code and message win.
        // Otherwise the HTTP status code and the exception message are used, e.g. a 500 with an
        // unparsable body gives {"500", its message}. Any other throwable gives an empty code, and
        // null gives two empty strings.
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
                // A body that isn't a JSON object, or a field that isn't a primitive, throws and
                // is swallowed. Whatever was read before the failure is kept, e.g. a good code
                // with an array as message returns the code and "". Numbers come back as text:
                // {"code": 401} gives "401".
                JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsString() : "";
                message = json.has("message") && !json.get("message").isJsonNull() ? json.get("message").getAsString() : "";
            } catch (IOException | RuntimeException ignore) {
            }
        }
        return new String[]{code, message};
    }
    /**
     * 外部缓存目录，不可用时为内部缓存目录
     */
    public static File getExternalCacheDir() {
        Context context = Hippius.getApplicationContext();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir is null when shared storage is unavailable, hence the internal
        // fallback.
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 按扩展名取文件图标
     */
    public static int getFileIconByFileName(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        // A null name, no dot or a trailing dot gives an empty extension and the default icon.
        // Because of the root-locale lowercasing, "PHOTO.JPG" maps to the image icon, while
        // "a.tar.gz" is judged only by "gz".
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        switch (extension) {
            case "doc":
            case "docx":
                return R.drawable.base_file_word;
            case "xls":
            case "xlsx":
                return R.drawable.base_file_excel;
            case "ppt":
            case "pptx":
                return R.drawable.base_file_ppt;
            case "pdf":
                return R.drawable.base_file_pdf;
            case "txt":
                return R.drawable.base_file_txt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.drawable.base_file_image;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.base_file_zip;
            default:
                return R.drawable.base_file_other;
        }
    }

    /**
     * 本地图片文件在媒体库中的 content Uri；不在媒体库时登记后返回，文件不存在时为 null
     */
    public static Uri getImageContentUri(Context context, String filePath) {
        ContentResolver resolver = context.getContentResolver();
        // Matching is an exact string compare on the DATA column, so the path must be written
        // exactly as the media store holds it.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        }
        // Checked only after the lookup, so a stale row for a deleted file still yields its Uri. A
        // new row gets only DATA, and insert's null result passes straight through.
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * 请求头 Accept-hips-Language：用户设置的语言，未设置时为系统语言
     */
    public static String getLanguageForHeader() {
        // Reads the sp_lang value, defaulting to the system language. Only zh_CN and ja have their
        // own tags: "ja" gives ja_JP, while "fr" or any other value gives en_US.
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
        // Only the language part is compared, so every Chinese locale, traditional ones included,
        // gives zh_CN.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            return "zh_CN";
        }
        return locale.getLanguage();
    }

    /**
     * Uri 对应的本地文件路径：file Uri 直接取路径，content Uri 查询其文件列；取不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Unlike GetImagePath.getPath, a Uri without a scheme gives null here, and an exception
        // from the query, or a missing data column, reaches the caller.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
        }
        return null;
    }

    /**
     * multipart 表单中的文本字段
     */
    public static RequestBody getRequestBody(String value) {
        // OkHttp encodes the string as UTF-8 and adds that charset to the text/plain type.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 主题属性引用的资源 id（resolveRefs 为 false 时不展开引用链），未设置时为 0
     */
    public static int getResIdAttr(Context context, int attr, boolean resolveRefs) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, resolveRefs)) {
            return 0;
        }
        // resourceId is used when the value came from a resource. Otherwise data is returned,
        // which holds the referenced id for an unresolved reference but the literal value for
        // inline ones, such as a color int.
        return typedValue.resourceId != 0 ? typedValue.resourceId : typedValue.data;
    }

    /**
     * 用户设置的语言；在 Hippius 初始化之前也可调用
     */
    public static String getSetLanguage(Context context, String defaultLanguage) {
        // Reads sp_lang from the context's private "config" preferences file.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("sp_lang", defaultLanguage);
    }

    /**
     * 退出登录：清除令牌，通知各模块，回到登录页
     */
    public static void logout() {
        // The token is cleared before the event is posted and before navigation. NEW_TASK is
        // needed because the application context starts the login page, and CLEAR_TASK with it
        // finishes every existing activity, so Back cannot return to signed-in screens.
        Hippius.clearAccessToken();
        RxBus.get().post(new LogoutEvent());
        ARouter.getInstance().build(Constants.LOGIN_ROUTE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(Hippius.getApplicationContext());
    }

    /**
     * 按 format 解析时间文字，得毫秒；解析失败返回 0
     */
    public static long TimeString2Long(String time, String format) {
        try {
            // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
            // Parsing is lenient by default, so out-of-range fields roll over, and text after a
            // parsed prefix is ignored. A null time or format hits the NullPointerException
            // branch. A real instant at epoch 0 can't be told apart from a failure.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 时间的年份
     */
    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 近期时间的简短说法：今天 "HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"
     */
    public static String getTimeRecentDescribe(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is checked first, so the same day-of-year in another year isn't taken as today.
        // Later times within this year are formatted the same way as earlier ones, in the default
        // time zone.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    /**
     * 重新打开首页（如换了语言或加入了组织之后），清掉原来的页面栈
     */
    public static void restartHomeActivity() {
        ARouter.getInstance().build("/home/homeactivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(Hippius.getApplicationContext());
    }

    public static String getString(int resId) {
        return Hippius.getApplicationContext().getString(resId);
    }

    /**
     * 按名称取字符串，没有该资源时为空串
     */
    public static String getString(String name, Context context) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? "" : context.getString(resId);
    }

    /**
     * 时间的简短描述：当天为 HH:mm，当年为 MM-dd HH:mm，更早为 yyyy-MM-dd；无法解析时原样返回
     */
    public static String getTimeRecentDescribe(String time, String pattern) {
        long millis = TimeString2Long(time, pattern);
        // A 0 from TimeString2Long is treated as failure, and then the original text, or "" for
        // null, is shown.
        return millis == 0 ? (time == null ? "" : time) : getTimeRecentDescribe(millis);
    }

    /**
     * 文字中的关键字（不分大小写）标为指定颜色
     */
    public static Spannable highlightedSpanned(String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || StringUtils.isEmpty(keyword)) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        // Matching runs on lowercased copies, and matches never overlap because the search resumes
        // after each one. Text "Apple apple" with keyword "APP" colors 0–3 and 6–9, while "aaa"
        // with "aa" colors only the first two characters.
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            // A fresh span object for every match, since one span instance marks only one range.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerKey, start + keyword.length());
        }
        return spannable;
    }

    /**
     * 文字中的关键字（不分大小写）包上 font 标签，供 Html.fromHtml 显示；其余文字按 HTML 转义
     */
    public static String highlightedText(String text, String keyword, String color) {
        if (text == null) {
            return "";
        }
        if (StringUtils.isEmpty(keyword)) {
            return TextUtils.htmlEncode(text);
        }
        StringBuilder builder = new StringBuilder();
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            // Plain stretches and matched stretches are escaped separately, so the font tags are
            // the only raw markup, and matches keep their original casing. Text "a<b", keyword "B"
            // and color "#f00" give a&lt;<font color="#f00">b</font>.
            builder.append(TextUtils.htmlEncode(text.substring(from, start)))
                    .append("<font color=\"").append(color).append("\">")
                    .append(TextUtils.htmlEncode(text.substring(start, start + keyword.length())))
                    .append("</font>");
            from = start + keyword.length();
            start = lowerText.indexOf(lowerKey, from);
        }
        builder.append(TextUtils.htmlEncode(text.substring(from)));
        return builder.toString();
    }

    /**
     * 申请的权限是否全部获得
     */
    public static boolean isAllPermissionGranted(int[] grantResults) {
        // An empty array, which the platform delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 手机上是否装了包名为 packageName 的应用
     */
    public static boolean isAppExist(Context context, String packageName) {
        try {
            // With package visibility filtering on newer Android versions, an installed app the
            // manifest doesn't declare in its queries may be reported as missing.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isDarkModeStatus(Context context) {
        // Only the night bits of uiMode are kept, so an undefined night mode counts as not dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isEmail(String email) {
        // matches() tests the whole string. \w is ASCII letters, digits and underscore, and the
        // part after @ must contain at least one dot, so a domain with no dot fails.
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
    /**
     * 距上次点击不到 500 毫秒时为 true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime is updated even on a fast click, so taps 400 ms apart all count as fast
        // after the first. elapsedRealtime is not moved by wall-clock changes.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }


    /**
     * 设备是否有指纹硬件且已录入指纹
     */
    public static boolean isFingerprintEnable() {
        FingerprintManager manager = (FingerprintManager) Hippius.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            // Without the fingerprint permission these checks throw SecurityException, which is
            // reported as false.
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
    public static boolean isInteger(String value) {
        // Only an optional minus sign and digits of any length pass, so "+5" and " 5" fail, and a
        // passing value such as 99999999999 can still be out of int range.
        return value != null && value.matches("-?\\d+");
    }

    /**
     * 是否平板（大屏及以上）
     */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size buckets are ordered small, normal, large, xlarge, so both large and xlarge
        // count; an undefined size is 0 and fails.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isPrimaryKeyEncrypt() {
        // Boolean.TRUE.equals is false for null, a missing key, or a non-Boolean value such as the
        // string "true".
        return Boolean.TRUE.equals(Hippius.getConfig("encrypt_primary_key"));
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
            // Compares the full class name of the top activity in the first task returned; an
            // empty or missing result gives false.
            return className.equals(list.get(0).topActivity.getClassName());
        }
        return false;
    }

    /**
     * 应用是否已退到后台：当前前台任务的顶部页面不属于本应用
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0 && list.get(0).topActivity != null) {
            // An empty or missing task list is reported as not in the background.
            return !context.getPackageName().equals(list.get(0).topActivity.getPackageName());
        }
        return false;
    }

    /**
     * 打开登录页；context 为空时用应用的 context
     */
    public static void login(Context context) {
        // No task flags, unlike logout, so the current activities stay below the login page.
        ARouter.getInstance().build(Constants.LOGIN_ROUTE).navigation(context);
    }

    /**
     * 打开首页
     */
    public static void openHomePage(Activity activity) {
        // No flags either: home opens on top of the caller's stack, unlike restartHomeActivity.
        ARouter.getInstance().build("/home/homeactivity").navigation(activity);
    }

    /**
     * 版本号 version 是否高于 other，按点分隔逐段比较数字（如 6.10.0 高于 6.9.3），缺少的段按 0
     */
    public static boolean versionBigThan(String version, String other) {
        // An empty version is never higher, and any non-empty version beats an empty other.
        if (StringUtils.isEmpty(version)) {
            return false;
        }
        if (StringUtils.isEmpty(other)) {
            return true;
        }
        String[] a = version.trim().split("\\.");
        String[] b = other.trim().split("\\.");
        // Missing parts count as 0, so "1.0" against "1" compares 1=1 then 0=0 and returns false;
        // equal versions are never higher. The first differing part decides.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseVersionPart(a[i]) : 0;
            int y = i < b.length ? parseVersionPart(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parseVersionPart(String part) {
        try {
            // Non-digits are stripped, so "0-beta" reads as 0. A part with no digits, or too many
            // for an int, fails to parse and reads as 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] xor(byte[] bytes, String key) {
        // The key is taken as UTF-8 bytes and cycled byte by byte: with a 3-byte key, byte 4 uses
        // key byte 4 % 3 = 1. A null or empty key returns the input array itself, so en and de
        // then only apply Base64.
        byte[] keyBytes = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length == 0) {
            return bytes;
        }
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }
}
