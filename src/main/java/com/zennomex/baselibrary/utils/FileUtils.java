package com.zennomex.baselibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 上传用的表单项：字段名 file，内容为 filePath 处的文件
     */
    public static MultipartBody.Part makeMultipartBody(String filePath) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /**
     * 把文件复制到目录 dir 下、名为 name；失败时返回 null
     */
    public static File copyFile(File source, String dir, String name) {
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File target = new File(directory, name);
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
}
