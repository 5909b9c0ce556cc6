/*
 * ImageView that opts out of touch handling.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {
    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false skips ImageView's own touch handling, so touches never trigger its click or
     * long-click listeners and the gesture goes back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return false;
    }


}
