/*
 * One carousel page: a frame holding a full-size, center-cropped image, with setRootMargin adding
 * an inset around it.
 */
package com.zennomex.baselibrary.widget.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 轮播图的一页：带外边距的图片
 */
public class BannerView extends FrameLayout {
    private ImageView mImageView;

    public BannerView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRootMargin(int leftRightMargin, int topBottomMargin) {
        // The margins are applied as the frame's padding, so the image shrinks inside the page by
        // those amounts on each side.
        setPadding(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
    }

    /**
     * Exposed so the loader can load the picture into it.
     */
    public ImageView getImageView() {
        return mImageView;
    }
}
