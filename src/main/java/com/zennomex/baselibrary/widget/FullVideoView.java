/*
 * A VideoView that takes the full size its parent offers instead of sizing itself to the video.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获取默认的size值
        int width = getDefaultSize(0, widthMeasureSpec);
        // With a default of 0, getDefaultSize returns the spec's size for at-most and exact specs
        // and 0 for unspecified ones, so each side fills the parent's limit.
        int height = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
