/*
 * Two helpers around permissions. One hands read and write grants on a Uri to every activity that
 * can handle an intent. The other checks runtime permissions and asks for only the missing ones.
 * When requestPermissions returns false a request is in flight, and the answer arrives in the
 * fragment's onRequestPermissionsResult with request code 100.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionCheckUtil {

    /**
     * 授予能处理该 Intent 的应用读写该 Uri 的权限（如系统裁剪）
     */
    public static void grantUriPermission(Context context, Intent intent, Uri uri) {
        // MATCH_DEFAULT_ONLY lists the activities that accept an implicit start of this intent;
        // when none match, no grant is made.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 权限都已授予时返回 true；否则由 fragment 申请缺少的权限（请求码 100）并返回 false
     */
    public static boolean requestPermissions(Fragment fragment, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, so it counts as all granted.
        if (missing.isEmpty()) {
            return true;
        }
        fragment.requestPermissions(missing.toArray(new String[0]), 100);
        return false;
    }
}
