/*
 * Round swatch that fills a small disc with its color and adds a thin outline ring in the same
 * color when selected. It reads the same ColorView attributes as ColorView but never changes its
 * size; setSelected only redraws.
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

public class ColorView2 extends View {

    int mColor;

    private boolean selected;
    private Paint mPaint;
    private int pointX;
    private int pointY;
    private int radius;

    public ColorView2(Context context) {
        this(context, null);
    }

    public ColorView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ColorView);
        mColor = arr.getColor(R.styleable.ColorView_mainColor, Utils.getColor(R.color.white));
        selected = arr.getBoolean(R.styleable.ColorView_selected, false);
        arr.recycle();

        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The color is set only here; onDraw only switches style and stroke width, so the fill and
        // the ring share the same color.
        mPaint.setColor(mColor);
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        pointX = (int) (getMeasuredWidth() / 2f);
        pointY = (int) (getMeasuredHeight() / 2f);
        radius = pointY;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset to fill on every frame because a previous selected draw left the paint in stroke
        // mode.
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        // Example: a view 40 px tall gives radius 20 and a filled disc of radius 12; when
        // selected, a ring is added at radius 20 - dp_1.
        canvas.drawCircle(pointX, pointY, (int) (radius * 0.6), mPaint);


        if (selected) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_1));
            canvas.drawCircle(pointX, pointY, radius - Utils.getDimen(R.dimen.dp_1), mPaint);
        }
    }
}
