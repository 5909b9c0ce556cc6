/*
 * Extends the letter index by splitting its one letter callback into three: the letter under a
 * touch down, later letters while moving, and the last letter when the finger lifts or the gesture
 * is cancelled. onTouchEvent sets the down flag only around the parent's handling of ACTION_DOWN,
 * so the inherited callback can tell which case it is in. Touching down on the letter already
 * chosen fires nothing on down, because the parent reports only changes.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 字母索引条：按下时 onLetterSelected，滑到别的字母时 onLetterChanged，抬起时 onLetterReleased
 */
public class SideBarView extends LetterListView {

    private LetterSelectListener listener;
    /**
     * The last letter reported; it is kept after the gesture, so release still reports it even
     * when no new letter was reached.
     */
    private String letter;
    private boolean down;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchingLetterChangedListener(l -> {
            letter = l;
            if (listener == null) return;
            if (down) {
                listener.onLetterSelected(l);
            } else {
                listener.onLetterChanged(l);
            }
        });
    }

    public void setOnLetterSelectListen(LetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        down = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        boolean handled = super.onTouchEvent(event);
        // Cleared right after the parent call, so letters reported during MOVE count as changes.
        down = false;
        int action = event.getActionMasked();
        // A null letter means none was ever reported, so no release is sent.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null && letter != null) {
            listener.onLetterReleased(letter);
        }
        return handled;
    }

    public interface LetterSelectListener {
        void onLetterSelected(String letter);

        void onLetterChanged(String letter);

        void onLetterReleased(String letter);
    }
}
