/*
 * Wraps a Banner inflated from app_card_banner in a FrameLayout and exposes a single call to fill
 * it with image URLs and a click listener. In the constructor, the banner is handed to
 * GlideBannerLoader2 together with a LayoutConfig that fixes its margins and aspect ratio.
 */
package com.zennomex.applicationsb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zennomex.applicationsb.GlideBannerLoader2;
import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.banner.Banner;

import java.util.List;

/**
 * 应用页的轮播图卡片：按 LayoutConfig 的边距和宽高比显示 Banner
 */
public class BannerCardView extends FrameLayout {
    private Banner mBanner;

    public BannerCardView(Context context) {
        this(context, null);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.app_card_banner, this);
        mBanner = findViewById(R.id.banner);
        // Uses a left/right margin of dp_15, no top/bottom margin and a ratio of 3, so the banner
        // is three times as wide as it is tall.
        new GlideBannerLoader2(mBanner, new LayoutConfig(com.zennomex.baselibrary.utils.Utils.getDimen(R.dimen.dp_15), 0, 3));
    }

    public void setImages(List<String> images, Banner.OnBannerListener listener) {
        // The listener is set before the images, so it is in place by the time the banner receives
        // them.
        mBanner.setOnBannerListener(listener);
        mBanner.setImages(images);
    }

    /**
     * 左右、上下边距（px）和宽高比（宽 / 高）
     */
    public static class LayoutConfig {
        public int leftRightMargin;
        public int topBottomMargin;
        /**
         * Stored as an int, so only whole-number ratios such as 3 for 3:1 can be expressed.
         */
        public int scale;

        public LayoutConfig(int leftRightMargin, int topBottomMargin, int scale) {
            this.leftRightMargin = leftRightMargin;
            this.topBottomMargin = topBottomMargin;
            this.scale = scale;
        }
    }
}
