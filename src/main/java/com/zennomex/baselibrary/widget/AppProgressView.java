/*
 * Draws a small circular progress ring in the bottom-right corner over a translucent white wash of
 * the whole view. onMeasure places the ring from the measured size, setProgress stores a
 * percentage and requests a redraw, and onDraw paints the wash, a faint track circle and the
 * progress arc.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class AppProgressView extends View {

    /**
     * Percentage out of 100; shows 72 until setProgress is called.
     */
    private int progress = 72;
    private Paint mCirclePaint;
    private RectF mRectF;
    private Paint mProgressPaint;

    private int centerCircleX;
    private int centerCircleY;

    public AppProgressView(Context context) {
        this(context, null);
    }


    public AppProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectF = new RectF();
        init();

    }

    private void init() {
        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.argb(76, 255, 255, 255));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_6));
        mCirclePaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Utils.getColor(R.color.global_system_color));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_4));
        mProgressPaint.setAntiAlias(true);

    }


    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets callers update progress from a background thread.
        postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // The track circle is centred 10 dp in from the right and bottom edges; the arc box spans
        // 17 dp to 3 dp in, a 14 dp square around the same centre, so the arc lies on the 7 dp
        // track circle.
        centerCircleX = measuredWidth - Utils.getDimen(R.dimen.dp_10);
        centerCircleY = measuredHeight - Utils.getDimen(R.dimen.dp_10);

        mRectF.set(
                measuredWidth - Utils.getDimenF(R.dimen.dp_17),
                measuredHeight - Utils.getDimenF(R.dimen.dp_17),
                measuredWidth - Utils.getDimenF(R.dimen.dp_3),
                measuredHeight - Utils.getDimenF(R.dimen.dp_3));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawARGB(153, 255, 255, 255);

        //圆点
        canvas.drawCircle(centerCircleX, centerCircleY, Utils.getDimen(R.dimen.dp_7), mCirclePaint);
        //进度
        float angle = 3.6f * progress;

        // Maps 0..100 to a sweep of 0..360 degrees, so 72 gives 259.2. The sweep starts at -90,
        // which is 12 o'clock, and runs clockwise.
        canvas.drawArc(mRectF, -90f, angle, false, mProgressPaint);
    }
}
