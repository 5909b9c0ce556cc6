/*
 * Draws a filled white dot, plus a white ring around it when selected, as one option of a size
 * picker. The dot's diameter is the configured point size. onMeasure sets the centre and ring
 * radius that onDraw uses, and setSelected only flips the flag and requests a redraw.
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

public class SizeView extends View {

    private int mPointSize;
    /** 小圆点的画笔 */
    private Paint mPointPaint;
    /** 大圆圈的画笔 */
    private Paint mCirclePaint;

    private boolean selected = false;

    /** 圆点的中心位置 */
    private int centerX;
    private int centerY;
    /** 大圆圈的半径 */
    private int radius;

    public SizeView(Context context) {
        this(context, null);
    }

    public SizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SizeView);
        // The point size is read as a pixel dimension and defaults to 4 px when the attribute is
        // absent.
        mPointSize = array.getDimensionPixelSize(R.styleable.SizeView_pointSize,4);
        selected = array.getBoolean(R.styleable.SizeView_selectedStatus,false);
        array.recycle();
        init();
    }

    private void init() {
        mPointPaint = new Paint();
        mPointPaint.setColor(Utils.getColor(R.color.white));
        mPointPaint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Utils.getColor(R.color.white));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_2));
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        postInvalidate();
    }

    public int getPointSize() {
        return mPointSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // For example, a view 40 px high with dp_2 at 4 px gives a centre of 20 and a radius of
        // 16. The 4 px stroke is centred on that radius, so the ring ends 2 px inside the edge.
        radius = centerY - Utils.getDimen(R.dimen.dp_2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The point size is the dot's diameter, so it is halved to get the radius.
        canvas.drawCircle(centerX, centerY, mPointSize /2f, mPointPaint);
        if (selected) {
            canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
        }
    }
}
