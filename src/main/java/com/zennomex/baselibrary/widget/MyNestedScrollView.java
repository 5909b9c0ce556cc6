/*
 * Scroll container whose interception of child touches can be switched off with a flag.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView with a frame mode: while a child is shown as a full frame, the view stops
 * scrolling and leaves every touch to that child.
 */
public class MyNestedScrollView extends NestedScrollView {
    /**
     * Set through setFrameLayout; the default false leaves normal scrolling in place.
     */
    private boolean frameLayout;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameLayout(boolean frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set this never intercepts, so children get every gesture; otherwise
        // NestedScrollView decides as usual.
        return !frameLayout && super.onInterceptTouchEvent(ev);
    }
}
