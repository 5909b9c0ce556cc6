/*
 * Deletes the contents of the app's cache, external cache, databases, shared_prefs and files
 * directories. The directories themselves are kept. Subdirectories are emptied recursively before
 * being removed.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的本地数据（缓存、数据库、SharedPreferences、文件）
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; deleteChildren
        // then returns without doing anything.
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(new File(dataDir, "databases"));
        deleteChildren(new File(dataDir, "shared_prefs"));
        deleteChildren(context.getFilesDir());
    }

    private static void deleteChildren(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The directory is emptied first, because File.delete does not remove a directory
                // that still has contents.
                deleteChildren(child);
            }
            // The result is ignored, so a file that cannot be deleted is left in place and the
            // loop continues.
            child.delete();
        }
    }
}
