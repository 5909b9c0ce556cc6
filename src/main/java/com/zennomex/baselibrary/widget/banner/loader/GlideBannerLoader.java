/*
 * Creates carousel pages and loads each image into them. Constructing it also registers it with
 * the given Banner, so a single constructor call connects banner and loader.
 */
package com.zennomex.baselibrary.widget.banner.loader;

import android.content.Context;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.widget.banner.Banner;
import com.zennomex.baselibrary.widget.banner.BannerView;

/**
 * 轮播图图片加载（Glide），图片地址为文件服务中的路径
 */
public class GlideBannerLoader {
    protected Banner banner;

    public GlideBannerLoader(Banner banner) {
        this.banner = banner;
        banner.setImageLoader(this);
    }

    public BannerView createImageView(Context context) {
        return new BannerView(context);
    }

    public void displayImage(Context context, Object path, BannerView view) {
        // The path object is converted with String.valueOf, so non-string entries become their
        // toString form. A fixed string and a default drawable are also passed to ImageLoadUtils.
        ImageLoadUtils.loadImage(view.getImageView(), String.valueOf(path), "hippius-banner", R.drawable.base_banner_default_0);
    }
}
