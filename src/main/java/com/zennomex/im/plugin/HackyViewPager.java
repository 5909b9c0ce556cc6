/*
 * Wraps ViewPager's touch interception; the constructors just pass through.
 */
package com.zennomex.im.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The picture pager: a ViewPager that lets a touch it can't take pass instead of failing on it.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager can throw IllegalArgumentException for a pointer index out of range, which
            // is common with pinch zoom. Returning false leaves the event to the child instead of
            // crashing.
            return false;
        }
    }
}
