/*
 * Draws two concentric filled circles centred in the view. Each uses its own paint, and both are
 * sized around a base radius of a quarter of the width. The outer circle grows and the inner one
 * shrinks by the same animated offset, `radius`. start() runs a repeating ObjectAnimator that
 * feeds that offset through setRadius, and each value triggers a redraw. It also schedules a
 * runnable on a Handler that cancels the animation after three seconds and puts the offset back to
 * zero. onMeasure recomputes the centre and clears the offset, so the view must be laid out before
 * start() is called.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class PointView extends View {
    private static final String TAG = "PointView";
    private Paint mPrimaryPaint, mSecondPaint;
    float centerX, centerY;
    float radius;
    private ObjectAnimator animator;
    /**
     * Handler bound to the looper of the thread that builds the view; it runs the timed stop on
     * that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Acts only on a running animation; setting the offset back to 0 returns both circles
            // to the base radius centerX / 2.
            if (null != animator && animator.isRunning()) {
                animator.cancel();
                setRadius(0f);
            }
        }
    };

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPrimaryPaint = new Paint();
        mPrimaryPaint.setAntiAlias(true);
        mPrimaryPaint.setStyle(Paint.Style.FILL);
        mPrimaryPaint.setColor(Utils.getColor(R.color.red3));
        mSecondPaint = new Paint();
        mSecondPaint.setAntiAlias(true);
        mSecondPaint.setStyle(Paint.Style.FILL);
        mSecondPaint.setColor(Utils.getColor(R.color.red4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The base radius used in onDraw is centerX / 2, a quarter of the width; a 100 px wide
        // view gives centre x 50 and base radius 25.
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;
        // Any animated offset is cleared whenever the view is measured again.
        radius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 100 and offset 12.5 the outer radius is 37.5 and the inner is 12.5; at the
        // peak offset centerX / 2 the inner circle shrinks to 0 and the outer reaches the full
        // half-width.
        canvas.drawCircle(centerX, centerY, centerX / 2f + radius, mSecondPaint);
        canvas.drawCircle(centerX, centerY, centerX / 2f - radius, mPrimaryPaint);
    }

    public void start() {
        // On devices older than Lollipop start() does nothing at all, so neither the animation nor
        // the stop timer is set up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        startAnimator();
        // Removing the pending stop before posting again means repeated start() calls extend the
        // run to three seconds after the latest call instead of stacking several stops.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    private void startAnimator() {
        if (null == animator) {
            // The end value centerX / 2 is captured once, so the view must be measured before the
            // first start(); a later size change does not update it. The "radius" property applies
            // each animated value through setRadius.
            animator = ObjectAnimator.ofFloat(this, new Property<PointView, Float>(Float.class, "radius") {
                @Override
                public Float get(PointView view) {
                    return view.radius;
                }

                @Override
                public void set(PointView view, Float value) {
                    view.setRadius(value);
                }
            }, 0f, centerX / 2f, 0);
            // The keyframes 0 → centerX / 2 → 0 make each two-second cycle swell and fall back;
            // infinite RESTART repeats keep it looping until the runnable cancels it.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(2000);
        }
        // The animator is built once and reused; it is started only when idle or paused, so
        // calling start() during a pulse does not jump it back to the beginning.
        if (!animator.isRunning() || animator.isPaused()) {
            animator.start();
        }
    }

    private void setRadius(float radius) {
        // Every animated value arrives here, and invalidate() schedules onDraw with the new
        // offset.
        this.radius = radius;
        invalidate();
    }

}
