/*
 * Extends the base Glide banner loader so that the banner's height and indicator padding follow a
 * layout config of margins and aspect scale. Each image view it creates gets the same margins.
 * Sizing runs once, in the constructor, after the indicator view has been looked up.
 */
package com.zennomex.applicationsb;

import android.content.Context;
import android.widget.LinearLayout;

import com.zennomex.applicationsb.widget.BannerCardView;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.banner.Banner;
import com.zennomex.baselibrary.widget.banner.BannerView;
import com.zennomex.baselibrary.widget.banner.loader.GlideBannerLoader;

public class GlideBannerLoader2 extends GlideBannerLoader {

    private Banner mBanner;
    private LinearLayout mIndicatorView;
    private BannerCardView.LayoutConfig mLayoutConfig;

    public GlideBannerLoader2(Banner banner, BannerCardView.LayoutConfig layoutConfig) {
        super(banner);
        mLayoutConfig = layoutConfig;
        mBanner = banner;
        mIndicatorView = (LinearLayout) mBanner.findViewById(R.id.circleIndicator);
        updateBannerHeight();
    }

    private void updateBannerHeight() {
        int remove = mLayoutConfig.leftRightMargin * 2;
        int dimen = Utils.getDimen(R.dimen.dp_360);
        // Height is the content width (the 360dp reference minus both side margins) divided by
        // scale, plus both vertical margins. Integer division truncates, and scale must not be
        // zero. For example, a 1080px reference, side margin 45, scale 3 and vertical margin 15
        // give (1080-90)/3 + 30 = 360px.
        int height = (dimen - remove) / mLayoutConfig.scale + 2 * mLayoutConfig.topBottomMargin;
        mBanner.getLayoutParams().height = height;
        int xPadding = mLayoutConfig.leftRightMargin + Utils.getDimen(R.dimen.dp_10);
        int yPadding = mLayoutConfig.topBottomMargin == 0 ? 0 : Utils.getDimen(R.dimen.dp_5);
        mIndicatorView.setPadding(xPadding, 0, xPadding, yPadding);
    }

    @Override
    public BannerView createImageView(Context context) {
        BannerView imageView = super.createImageView(context);
        imageView.setRootMargin(mLayoutConfig.leftRightMargin, mLayoutConfig.topBottomMargin);
        return imageView;
    }
}
