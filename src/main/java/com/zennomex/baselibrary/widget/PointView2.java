/*
 * Draws one filled circle whose colour comes from the PointView styleable's color attribute,
 * falling back to icon_gray, and can be replaced later through setPointColor. onMeasure keeps the
 * geometry as integers: the radius is half the measured width and the centre sits at (radius, half
 * the height).
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class PointView2 extends View {
    private int radius, x, y;
    private Paint mPaint;
    private int color_2;

    public PointView2(Context context) {
        this(context, null);
    }

    public PointView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointView);
        color_2 = typedArray.getColor(R.styleable.PointView_color, Utils.getColor(R.color.icon_gray));
        typedArray.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color_2);
    }

    public void setPointColor(int color) {
        color_2 = color;
        mPaint.setColor(color_2);
        // postInvalidate lets setPointColor be called from a thread other than the UI thread; the
        // new colour shows on the next draw.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division truncates: a 25 px wide view gets radius 12 and centre x 12.
        radius = getMeasuredWidth() / 2;
        x = radius;
        y = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(x, y, radius, mPaint);
    }

}
