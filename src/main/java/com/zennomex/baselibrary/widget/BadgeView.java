/*
 * Small count badge built entirely in code: the constructor fixes its look and starts it hidden,
 * setTargetView places it over the top-end corner of another view, and setBadgeCount updates its
 * text and visibility. Placement relies on FrameLayout layering, so the badge always ends up in a
 * FrameLayout that also holds the target. When the target's parent is some other ViewGroup, a new
 * FrameLayout is created in the target's slot.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字角标：挂到目标 View 的右上角，数量为 0 时隐藏
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
        // END|TOP gravity pins the badge to the corner only once it sits in a FrameLayout; other
        // containers ignore this gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = dp2px(4);
        setPadding(padding, 0, padding, 0);
        // A 16dp minimum width with 8dp corner radius makes a single digit render as a circle and
        // longer text as a pill.
        setMinWidth(dp2px(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F44336"));
        background.setCornerRadius(dp2px(8));
        setBackground(background);
        // Stays hidden until setBadgeCount receives a count above zero.
        setVisibility(GONE);
    }

    /**
     * 目标 View 换成一个 FrameLayout（占用原来的位置和布局参数），目标和角标都放在里面
     */
    public void setTargetView(View target) {
        // Detaching first lets the same badge move from one target to another; passing null just
        // removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            // The target must leave its old parent before the new FrameLayout can take it, since a
            // view has one parent; the wrapper reuses the old index and params so surrounding
            // layout does not shift.
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            parentContainer.addView(badgeContainer, index, targetParams);
            badgeContainer.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            badgeContainer.addView(this);
        }
    }

    public void setBadgeCount(int count) {
        // For example, 5 shows "5" and 150 shows "99+"; zero or negative counts hide the badge.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
