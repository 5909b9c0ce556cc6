/*
 * A CardView whose touch dispatch only passes each event on to CardView, so it handles touches
 * exactly as the base class does.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class EventCardView extends CardView {
    public EventCardView(@NonNull Context context) {
        super(context);
    }

    public EventCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns CardView's own result unchanged, so the base dispatch decides whether the event
     * counts as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
