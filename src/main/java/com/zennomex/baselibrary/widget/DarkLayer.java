/*
 * View that paints a flat tint over its whole area and lets touches pass through it. The tint
 * comes from the bgColor attribute, with semi-transparent black as the default.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennomex.baselibrary.R;

public class DarkLayer extends View {


    private int bgColor;

    public DarkLayer(Context context) {
        this(context, null);
    }

    public DarkLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarkLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DarkLayer);
        bgColor = arr.getColor(R.styleable.DarkLayer_bgColor, Color.parseColor("#80000000"));
        arr.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
    }

    // 不消费触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false even when the view is clickable keeps it out of touch handling, so the
        // parent offers the event to views beneath it.
        return false;
    }
}
