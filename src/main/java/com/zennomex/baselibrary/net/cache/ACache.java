/*
 * Stores strings and bitmaps as files in one ACache folder under the app's cache directory. Each
 * key maps to a file named by the decimal String.hashCode of the key. get creates that folder on
 * first use and keeps one shared instance. The string and bitmap methods use the same file name,
 * so a key holds only whichever value was put last.
 */
package com.zennomex.baselibrary.net.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 磁盘缓存：以 key 的哈希为文件名保存在应用缓存目录的 ACache 下
 */
public class ACache {

    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * synchronized so two threads making the first call cannot create two instances. The context
     * is used only on that first call, and later calls return the same instance whatever context
     * they pass.
     */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getCacheDir(), "ACache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * 保存字符串；值为 null 时删除该 key
     */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        // For example, key "a" has hashCode 97, so its value goes to a file named "97".
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (value == null) {
            file.delete();
            return;
        }
        // FileOutputStream truncates any existing file. If the write fails, the partial file is
        // deleted, so a later read finds nothing rather than a cut-off value.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * 读取字符串，没有时为 null
     */
    public String getAsString(String key) {
        File file = key == null ? null : new File(cacheDir, String.valueOf(key.hashCode()));
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // Reads the whole file and decodes it as UTF-8, the same charset put uses. An I/O
            // failure is reported as null, just like a missing key.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读取位图，没有时为 null
     */
    public Bitmap getAsBitmap(String key) {
        File file = key == null ? null : new File(cacheDir, String.valueOf(key.hashCode()));
        if (file == null || !file.exists()) {
            return null;
        }
        // BitmapFactory returns null when the file cannot be decoded as an image, for example when
        // the key last held a string.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 以 PNG 保存位图
     */
    public void put(String key, Bitmap value) {
        if (key == null || value == null) {
            return;
        }
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the stored image.
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
    }
}
