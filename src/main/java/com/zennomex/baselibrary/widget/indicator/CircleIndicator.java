/*
 * Subclass with no behavior of its own; both constructors forward unchanged to
 * me.relex.circleindicator.CircleIndicator, so all drawing and pager binding come from that
 * library.
 */
package com.zennomex.baselibrary.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The guide pager's dots: the served me.relex CircleIndicator (setViewPager) under this package's name.
 */
public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
