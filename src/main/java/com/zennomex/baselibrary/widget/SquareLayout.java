/*
 * Measures a RelativeLayout as a square whose side is the width it is given.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an unspecified width spec, getDefaultSize with 0 yields 0, which gives a 0×0
        // square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Passing the exact width spec for both dimensions makes the height equal the width,
        // whatever height was requested.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
