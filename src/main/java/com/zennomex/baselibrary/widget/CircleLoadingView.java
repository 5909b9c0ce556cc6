/*
 * Draws an endless spinning arc loader with a blue sweep gradient. A single 800 ms linear
 * ValueAnimator repeats forever, and on each frame computeUpdateValue turns the 0..1 fraction into
 * a start angle and a sweep length that onDraw paints. onAnimationRepeat cycles a three-step
 * state, so the sweep grows, then shrinks, then holds while the start angle keeps turning. The
 * animator starts when the view is visible and attached, and ends when it is hidden or detached.
 * The measure and size callbacks keep the arc bounds and the gradient centre in step with the view
 * size.
 */
package com.zennomex.baselibrary.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zennomex.baselibrary.utils.Utils;

public class CircleLoadingView extends View {

    /**
     * Cycles 0, 1, 2, 0 on each animator repeat and chooses how computeUpdateValue derives the
     * sweep.
     */
    private int mCurrAnimatorState = 0;

    private ValueAnimator valueAnimator;
    private Paint mStrokePaint;
    /**
     * Sweep length in degrees; computeUpdateValue keeps it within 0..320.
     */
    private int mRotateAngle = 0;
    /**
     * Arc start angle in degrees, going from 0 to 360 over one 800 ms lap.
     */
    private int mStartRotateAngle;
    private float mLineWidth;
    private final static int FINAL_STATE = 2;
    private float mViewHeight;
    private float mViewWidth;


    private static final String TAG = "CircleLoadingView";
    private SweepGradient mSweepGradient;
    //外圆圆弧的绘制范围的RectF
    private RectF mOuterCircleRectF;
    /**
     * Largest sweep the arc reaches, so it never closes into a full ring.
     */
    private static final int OUTER_CIRCLE_ANGLE = 320;


    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: initParams sets mLineWidth before initPaint reads it for the stroke width.
     */
    private void init(Context context) {

        initParams(context);
        initAnimator();
        initPaint(mLineWidth);
    }

    protected void initParams(Context context) {
        mLineWidth = Utils.dp2px(3) * 1.0f;
        mStartRotateAngle = 0;
        mOuterCircleRectF = new RectF();
    }

    private void initAnimator() {
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mCurrAnimatorState++;
                if (mCurrAnimatorState > FINAL_STATE)
                    mCurrAnimatorState = 0;
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                computeUpdateValue(value);
            }

        });
    }

    /**
     * Example at value 0.5: start angle 180; state 0 gives sweep 160, and state 1 gives 320 - 160
     * = 160. State 2 falls to default and keeps the sweep the last state-1 frame set, while the
     * start angle still turns. postInvalidate lets this run off the UI thread.
     */
    protected void computeUpdateValue(float value) {
        mStartRotateAngle = (int) (value * 360);
        switch (mCurrAnimatorState) {
            case 0:
                mRotateAngle = (int) (value * OUTER_CIRCLE_ANGLE);
                break;
            case 1:
                mRotateAngle = OUTER_CIRCLE_ANGLE - (int) (value * OUTER_CIRCLE_ANGLE);
                break;

            default:
                break;
        }
        postInvalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            valueAnimator.start();
        } else {
            // The listeners are kept, so a later start() moves the arc again after the view is
            // hidden and shown again.
            valueAnimator.end();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check avoids calling start() again on an animator that onVisibilityChanged
        // may already have started.
        if (getVisibility() == VISIBLE && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the infinite animator before detaching, so it stops posting invalidates for a view
        // that is off screen.
        valueAnimator.end();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        // Insets the bounds by the full line width. The stroke is centred on the path, so half the
        // width is spare margin and the round caps stay inside the view.
        mOuterCircleRectF.set(mLineWidth, mLineWidth, mViewWidth - mLineWidth, mViewHeight - mLineWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is centred on the view. Its first and last colors match, so there is no
        // seam where the sweep wraps at 0°. It is rebuilt on each size change because a
        // SweepGradient's centre is fixed when it is created.
        mSweepGradient = new SweepGradient(w / 2f, h / 2f,
                new int[]{0xFF537CE7, 0xFF75A3F2, 0xFF537CE7},
                null);
        mStrokePaint.setShader(mSweepGradient);
    }

    private void initPaint(float lineWidth) {
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(lineWidth);
        mStrokePaint.setDither(true);
        mStrokePaint.setFilterBitmap(true);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Angles run clockwise in degrees from 3 o'clock; useCenter false draws only the arc, not
        // a pie wedge.
        canvas.drawArc(mOuterCircleRectF, mStartRotateAngle % 360,
                mRotateAngle % 360, false, mStrokePaint);
        canvas.restore();
    }
}
