/*
 * CardView that lays a tint over everything it draws. The tint comes from the DarkLayer
 * styleable's bgColor, with semi-transparent black as the default.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.zennomex.baselibrary.R;

public class DarkLayerCardView extends CardView {

    private int bgColor;

    public DarkLayerCardView(Context context) {
        this(context, null);
    }

    public DarkLayerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarkLayerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DarkLayer);
        bgColor = arr.getColor(R.styleable.DarkLayer_bgColor, Color.parseColor("#80000000"));
        arr.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The tint is drawn in draw() after super has drawn the card and its children, so it
        // covers the children as well as the background.
        super.draw(canvas);
        canvas.drawColor(bgColor);
    }
}
