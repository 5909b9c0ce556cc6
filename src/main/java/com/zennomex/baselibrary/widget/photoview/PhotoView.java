/*
 * ImageView that shows the picture fitted and centered and reports taps through a
 * PhotoViewAttacher built in the constructor; setOnPhotoTapListener only forwards to that
 * attacher.
 */
package com.zennomex.baselibrary.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 查看大图用的 ImageView：居中适应显示，点击交给 PhotoViewAttacher
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        // The attacher registers itself as this view's touch listener, so setting another touch
        // listener would replace it.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }
}
