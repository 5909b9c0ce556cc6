/*
 * File helpers for uploads, local copies, remembered download paths and images. Upload parts
 * always use the form field "file" and the file's own name. The progress variant reports the bytes
 * written as OkHttp streams the body. A private SharedPreferences file maps URLs to local paths;
 * getLocalPath and getCacheFile only return paths whose file still exists. The image helpers save
 * views or bitmaps as JPEG and read or apply EXIF rotation.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.upload.RetrofitCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 上传用的表单项：字段名 file，内容为 filePath 处的文件
     */
    public static MultipartBody.Part makeMultipartBody(String filePath) {
        File file = new File(filePath);
        // The file is read when OkHttp writes the body, not here, so it must still exist when the
        // request is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /**
     * 把文件复制到目录 dir 下、名为 name；失败时返回 null
     */
    public static File copyFile(File source, String dir, String name) {
        File directory = new File(dir);
        if (!directory.exists()) {
            // The result of mkdirs is not checked. If the directory cannot be created, opening the
            // output stream fails and the method returns null.
            directory.mkdirs();
        }
        File target = new File(directory, name);
        // An existing target is overwritten. If the copy fails partway, the partly written target
        // is left on disk.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SharedPreferences localPaths() {
        return Hippius.getApplicationContext().getSharedPreferences("file_local_path", Context.MODE_PRIVATE);
    }

    /**
     * 记下 url 下载到的本地文件
     */
    public static void addLocalPath(String url, String path) {
        // apply writes to disk asynchronously, but a getLocalPath call in the same process sees
        // the new value at once.
        localPaths().edit().putString(url, path).apply();
    }

    /**
     * url 下载过且文件还在时返回本地路径，否则 null
     */
    public static String getLocalPath(String url) {
        String path = localPaths().getString(url, null);
        // A stale entry whose file was deleted gives null but stays in the preferences.
        return path != null && new File(path).exists() ? path : null;
    }

    /**
     * url 的本地文件（见 addLocalPath），没有时返回 null
     */
    public static File getCacheFile(String url) {
        String path = getLocalPath(url);
        return path == null ? null : new File(path);
    }

    /**
     * 同 makeMultipartBody，写出时把进度（总字节数、已写字节数）报给 callback
     */
    public static MultipartBody.Part makeProgressMultipartBody(String path, final RetrofitCallback callback) {
        final File file = new File(path);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("multipart/form-data");
            }

            @Override
            public long contentLength() {
                // A file that does not exist has length 0.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long written = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    // Each read moves up to 8192 bytes into the sink's buffer, and the flush sends
                    // them on before progress is reported. For example, a 20000-byte file reports
                    // 8192, 16384 and then 20000.
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        // The count starts again at zero each time writeTo is called, so a body
                        // written twice reports progress twice.
                        written += read;
                        sink.flush();
                        if (callback != null) {
                            callback.onLoading(total, written);
                        }
                    }
                }
            }
        };
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /**
     * 把 view 画成 JPEG 存到外部缓存目录，返回文件路径
     */
    public static String viewSaveToImage(View view, String name) throws IOException {
        // A view that has not been laid out has size 0, and createBitmap rejects a size of zero,
        // so the bitmap is at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha channel, so transparent areas are painted white here instead of coming
        // out black.
        canvas.drawColor(0xFFFFFFFF);
        view.draw(canvas);
        File file = new File(Utils.getExternalCacheDir(), name);
        // Unlike the other helpers, an IOException here is thrown to the caller rather than turned
        // into null.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * 把图片存为 jpg(应用的图片目录下)；失败时返回 null
     */
    public static File saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, and the app's
            // internal files directory is used instead.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // Names come from the current time in milliseconds, so two saves in the same millisecond
        // write the same file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 照片 EXIF 里记下的旋转角度(0/90/180/270)
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Orientations that are mirrored or not set, and unknown values, all give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把图片旋转 angle 度
     */
    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A new bitmap is returned, and the source bitmap is neither changed nor recycled. The
        // filter flag smooths the result for angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
