/*
 * Spinner that draws a 270-degree arc. While it is running and visible, each draw advances the
 * start angle by 10 degrees and queues the next frame about 16 ms later. stop() only clears the
 * flag, so the loop ends at the next draw. start() sets the flag and invalidates to begin again.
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

/**
 * 加载动画：转动的圆弧，显示时转动，stop() 后停止
 */
public class LoadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float startAngle;
    /**
     * True by default, so the arc turns from its first draw without a call to start().
     */
    private boolean running = true;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dp2px(2));
        paint.setColor(Utils.getColor(R.color.base_theme_color));
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the whole stroke inside the view's bounds.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, startAngle, 270, false, paint);
        if (running && getVisibility() == VISIBLE) {
            // The modulo keeps the angle within 0..350.
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
