/*
 * A LinearLayout that runs its own onTouchEvent for every event before the usual dispatch to its
 * children.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class EventLinearLayout extends LinearLayout {
    private static final String TAG = "EventLinearLayout";

    public EventLinearLayout(Context context) {
        super(context);
    }

    public EventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before the children see the event, so this layout's onTouchEvent gets events
        // even when a child consumes them. Its return value is ignored, and the result comes from
        // super.
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
