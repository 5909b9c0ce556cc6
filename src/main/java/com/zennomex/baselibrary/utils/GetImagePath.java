/*
 * Turns a Uri returned by a picker into a file system path. File Uris and Uris with no scheme give
 * their path part directly. Content Uris are queried for the image data column. Any other scheme,
 * an empty cursor or any exception during the query gives null.
 */
package com.zennomex.baselibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册/文件选择返回的 Uri 转成文件路径；拿不到时返回 null
 */
public class GetImagePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor on every exit, including the return inside the
            // loop and the exception branch.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
