/*
 * Draws a 3x3 grid of dots, filling each dot marked in a nine-entry boolean array with the
 * foreground paint and the others with the background paint. Callers replace the marked set with
 * setPattern, mark one more dot with appendPattern, or unmark all with clear, and each of these
 * invalidates so onDraw repaints. After setRun(false), setPattern and appendPattern do nothing,
 * while clear still works.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;

import java.util.List;

public class PatternShortcutView extends View {
    private static final String TAG = "PatternShortcutView";
    // 3x3 grid of dots, indexed row by row
    private boolean[] pattern;
    private Paint paintBackground;
    private Paint paintForeground;
    private float radius;
    private float span;
    private int appendedIndex;
    private boolean run;

    public PatternShortcutView(Context context) {
        this(context, null);
    }


    public PatternShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All nine dots start unmarked, and radius sets how far the first row and column sit from
        // the view's edges.
        pattern = new boolean[]{false, false, false, false, false, false, false, false, false};
        radius = 10;
        appendedIndex = 0;
        run = true;
        init();
    }

    private void init() {
        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(getResources().getColor(R.color.light_gray));
        paintForeground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForeground.setColor(getResources().getColor(R.color.global_system_color));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // getWidth() / 2 is integer division, so with a width of 100 and a radius of 10 the
        // spacing is 30 and the dot centres fall at 10, 40 and 70.
        span = getWidth() / 2 - radius * 2;
        int position = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (pattern[position]) {
                    canvas.drawCircle(span * j + radius,  span * i + radius, 10, paintForeground);
                } else {
                    canvas.drawCircle(span * j + radius,  span * i + radius, 10, paintBackground);
                }
                position++;
            }
        }

    }

    public void setPattern(List<Integer> gesture) {
        if (!run) return;
        appendedIndex = 0;
        pattern = new boolean[]{false, false, false, false, false, false, false, false, false};
        // Each entry must be a dot index from 0 to 8; a duplicate just marks the same dot again.
        for (int i = 0; i < gesture.size(); i++) {
            this.pattern[gesture.get(i)] = true;
        }
        invalidate();
    }

    public void appendPattern(int position) {
        if (!run) return;
        // Position must be 0 to 8, and dots already marked stay marked.
        pattern[position] = true;
        invalidate();
    }

    public void clear() {
        appendedIndex = 0;
        pattern = new boolean[]{false, false, false, false, false, false, false, false, false};
        invalidate();
    }

    public void setRun(boolean run) {
        this.run = run;
    }
}
