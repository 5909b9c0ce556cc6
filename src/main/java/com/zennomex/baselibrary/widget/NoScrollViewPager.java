/*
 * ViewPager whose swiping can be switched off; while it is off, the pager neither intercepts nor
 * handles touches, so pages change only from code.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止左右滑动翻页的 ViewPager，禁止后只能通过 setCurrentItem 切换页面
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollAble = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves the touch unconsumed, so it goes back to the
        // parent.
        return scrollAble && super.onTouchEvent(ev);
    }
}
