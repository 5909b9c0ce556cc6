/*
 * Touch listener that remembers where a press started and, on a release within 10 px of that
 * point, maps it against the drawable's on-screen rectangle. Points inside become fractions of
 * that rectangle; points outside it, or an image with no usable size, go to onOutsidePhotoTap.
 */
package com.zennomex.baselibrary.widget.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的点击：点在图片上时回调图片内的相对位置（0-1），点在图片外时回调 onOutsidePhotoTap
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private final ImageView mImageView;
    private OnPhotoTapListener mPhotoTapListener;
    private float mDownX;
    private float mDownY;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Clickable so the view keeps receiving MOVE and UP after DOWN even though onTouch returns
        // false.
        imageView.setClickable(true);
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The threshold is 10 raw pixels on each axis, not density-scaled.
                if (Math.abs(event.getX() - mDownX) < 10 && Math.abs(event.getY() - mDownY) < 10) {
                    onTap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        // 不消费事件，长按照常
        return false;
    }

    private void onTap(float x, float y) {
        if (mPhotoTapListener == null) {
            return;
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            // Example: rect left 100 and width 400 with a tap at x 300 gives (300 − 100) / 400 =
            // 0.5.
            mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else {
            mPhotoTapListener.onOutsidePhotoTap();
        }
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        // Drawables without an intrinsic size yield null, which onTap treats as outside.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image matrix holds the scale-type transform; padding is added afterwards because the
        // matrix works in content coordinates.
        mImageView.getImageMatrix().mapRect(rect);
        rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        return rect;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
