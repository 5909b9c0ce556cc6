/*
 * Draws a grey full ring, then a progress arc in the app's system color starting at twelve
 * o'clock, plus two pause bars when paused. Each setter just stores its value and invalidates.
 */
package com.zennomex.baselibrary.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 圆形下载进度：进度弧，暂停时画两条竖线
 */
public class CircleProgressView extends View {
    private int progress;
    private boolean pause;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dp2px(2));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public boolean getPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // Inset by the stroke width so the ring's outer edge is not clipped.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFFCCCCCC);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Utils.getColor(R.color.global_system_color));
        // progress is read as a percentage: 25 sweeps 90 degrees clockwise from −90, the top.
        canvas.drawArc(rect, -90, progress * 360f / 100, false, paint);
        if (pause) {
            // Bars are 2h tall and h apart, with h a sixth of the height, drawn in the progress
            // color still set on the paint. For a 60 px view: h = 10, bars at x 25 and 35 running
            // from y 20 to 40.
            float cx = getWidth() / 2f, cy = getHeight() / 2f, h = getHeight() / 6f;
            canvas.drawLine(cx - h / 2, cy - h, cx - h / 2, cy + h, paint);
            canvas.drawLine(cx + h / 2, cy - h, cx + h / 2, cy + h, paint);
        }
    }
}
