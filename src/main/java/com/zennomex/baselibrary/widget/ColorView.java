/*
 * Round color swatch that draws a colored disc inside a white ring and grows when selected. Its
 * color and starting selected flag come from XML attributes. setSelected enlarges or shrinks both
 * the layout height and the drawn radius, and the grown flag ensures it only shrinks after it has
 * grown.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class ColorView extends View {

    /**
     * ARGB color read from the mainColor attribute; white when the attribute is absent.
     */
    int mColor;

    private boolean selected;
    /**
     * True only between a grow and its matching shrink, so a swatch that starts selected from XML
     * never shrinks below its laid-out size.
     */
    private boolean grown;
    private Paint mPaint;
    private int pointX;
    private int pointY;
    private int radius;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The radius uses half the height, so a width smaller than the height would clip the
        // circle at the sides.
        pointX = (int) (getMeasuredWidth() / 2f);
        pointY = (int) (getMeasuredHeight() / 2f);
        radius = pointY;
    }

    @Override
    public void setSelected(boolean selected) {
        // Skips repeat calls, so the height is never grown or shrunk twice. super is not called,
        // so View's own selected state is left unchanged.
        if (this.selected == selected)
            return;

        this.selected = selected;

        if (selected) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Needs layout params, so the view must already be in a parent. The height grows by
            // dp_6 while the radius grows by dp_3.
            params.height = getMeasuredHeight() + Utils.getDimen(R.dimen.dp_6);
            setLayoutParams(params);
            radius += Utils.getDimen(R.dimen.dp_3);
            grown = true;
        } else if (grown) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight() - Utils.getDimen(R.dimen.dp_6);
            setLayoutParams(params);
            radius -= Utils.getDimen(R.dimen.dp_3);
            grown = false;
        }

        postInvalidate();
    }

    public int getMainColor() {
        return mColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.WHITE);
        // A white disc inset by dp_1, then the colored disc inset by dp_3 drawn over it, leaves a
        // white ring between the two radii.
        canvas.drawCircle(pointX, pointY, radius - Utils.getDimen(R.dimen.dp_1), mPaint);

        mPaint.setColor(mColor);
        canvas.drawCircle(pointX, pointY, radius - Utils.getDimen(R.dimen.dp_3), mPaint);
    }
}
