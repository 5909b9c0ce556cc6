/*
 * Circular progress indicator with a gray ring, two short vertical bars in the centre and a
 * colored arc that grows clockwise from the top. setProgress stores the value and redraws.
 * onMeasure derives the centre, ring radius and arc bounds from the view size, and onDraw paints
 * the three parts in order with two paints.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class DownloadProgressView extends View {

    private Paint mCirclePaint;
    private Paint mProgressPaint;
    private int dp_3;
    private int dp_4;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dp_3 = Utils.getDimen(R.dimen.dp_3);
        dp_4 = Utils.getDimen(R.dimen.dp_4);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Utils.getColor(R.color.gray_d8));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_4));
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Utils.getColor(R.color.global_system_color));
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Progress drawn before setProgress is first called; each unit is 3.6 degrees of arc.
     */
    private int progress = 83;

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    int centerX;
    int centerY;
    int radius;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        centerX = width / 2;
        centerY = height / 2;

        // The ring radius comes from the width only and is inset by dp_2, which matches the arc
        // bounds' inset on a square view.
        radius = centerX - Utils.getDimen(R.dimen.dp_2);
        rectF.set(
                Utils.getDimenF(R.dimen.dp_2),
                Utils.getDimenF(R.dimen.dp_2),
                width - Utils.getDimenF(R.dimen.dp_2),
                height - Utils.getDimenF(R.dimen.dp_2)
        );
    }

    RectF rectF = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bg
        canvas.drawCircle(centerX, centerY, radius, mCirclePaint);

        // |
        mProgressPaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_2));
        // The bars sit dp_3 left and right of centre and reach dp_4 above and below it, drawn with
        // the dp_2 stroke. That width is reset every frame because the arc below widens the same
        // paint to dp_4.
        canvas.drawLine(centerX - dp_3, centerY - dp_4, centerX - dp_3, centerY + dp_4, mProgressPaint);
        // |
        canvas.drawLine(centerX + dp_3, centerY - dp_4, centerX + dp_3, centerY + dp_4, mProgressPaint);

        // progress
        mProgressPaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_4));
        // Example: progress 25 gives a 90° sweep that starts at -90 (12 o'clock) and ends at 3
        // o'clock; progress 100 closes the full circle.
        float sweepAngle = progress * 3.6f;
        canvas.drawArc(rectF, -90, sweepAngle, false, mProgressPaint);
    }

}
