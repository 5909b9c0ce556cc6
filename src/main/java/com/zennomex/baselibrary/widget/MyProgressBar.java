/*
 * Horizontal bar filled from the left by percent. Each setAnimateProgress cancels any running
 * animation and animates from the currently drawn value to the new one over 200 ms, redrawing on
 * every frame. A target of 100 also hides the bar and resets it to 0 when that animation ends.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;

/**
 * 网页加载进度条：进度变化时以动画过渡，加载完成（100）后隐藏
 */
public class MyProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 当前绘制的进度，0-100
     */
    private float progress;

    private ValueAnimator animator;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.global_system_color));
    }

    /**
     * 以动画方式前进到新的进度
     */
    public void setAnimateProgress(int newProgress) {
        if (animator != null) {
            // Cancelling keeps two animators from writing progress at once, and the new one starts
            // where the old stopped. Cancel also fires onAnimationEnd, so interrupting a run
            // toward 100 hides the bar and zeroes progress before the new animation begins.
            animator.cancel();
        }
        // Shown on every call, so a bar hidden after a finished load reappears for the next one.
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(progress, newProgress);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        if (newProgress >= 100) {
            // 加载完成后隐藏并归零，下次加载从头开始
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    setVisibility(GONE);
                    progress = 0;
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a width of 400 and progress 25 fill 100px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
