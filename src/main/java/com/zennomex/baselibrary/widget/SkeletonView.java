/*
 * Hosts one ImageView that fills the view. When an image loader delivers a bitmap, that ImageView
 * takes the container's width and a height that keeps the bitmap's aspect ratio.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennomex.baselibrary.utils.ImageLoaderListener;

public class SkeletonView extends RelativeLayout implements ImageLoaderListener {

    ImageView mImageView;

    public SkeletonView(Context context) {
        this(context,null);
    }

    public SkeletonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkeletonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    private void init(Context context){
        mImageView = new ImageView(context);
        addView(mImageView);
        RelativeLayout.LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // For example, a 1000×500 bitmap has a ratio of 0.5. In a 600×900 view (ratio 1.5), the
        // image gets a height of 300, shorter than the view, so the background fill below applies.
        float bitmapRatio = bitmapHeight * 1.0f / bitmapWidth;
        // Before layout both sizes are 0, so the image height becomes 0. The 0/0 division gives
        // NaN, which makes the comparison false, so no background is set.
        int width = getWidth();
        int height = getHeight();
        float parentRatio = height * 1.0f / width;
        LayoutParams imageLayoutParams = (LayoutParams) mImageView.getLayoutParams();
        imageLayoutParams.height = (int) (width * bitmapRatio);
        // Fill the uncovered area below the image with the bitmap's bottom-right pixel colour
        if (bitmapRatio < parentRatio){
            setBackgroundColor(bitmap.getPixel(bitmapWidth - 1,bitmapHeight - 1));
        }
        return false;
    }

    @Override
    public boolean onException(Exception e) {
        return false;
    }
}
