/*
 * Builds one share action around a local image file, limits the panel to the four platforms in the
 * display list, and opens it from the given activity.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享工具（友盟分享面板）
 */
public class ShareUtil {

    /**
     * 打开分享面板分享本地图片
     */
    public static void shareLocalImage(Activity activity, String path) {
        new ShareAction(activity)
                .withMedia(new UMImage(activity, new File(path)))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .open();
    }
}
