/*
 * Vertical A–Z index that splits its height into 26 equal rows. A touch maps the finger's y to a
 * row, stores it as the chosen index and repaints; the listener is told only when the row changes.
 * setChooseLetter highlights a letter from code without calling the listener, and onDraw colors
 * the chosen row with the theme color and the others gray.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 字母索引条：A-Z 竖排，触摸或滑动到某个字母时回调该字母，当前字母高亮
 */
public class LetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into LETTERS; -1 means no letter is highlighted.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener mListener;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(Utils.getDimenF(R.dimen.dp_12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /**
     * 高亮字母，不回调
     */
    public void setChooseLetter(String letter) {
        // Matching is exact and case-sensitive, so "a", unknown strings or null match nothing and
        // leave the highlight as it is.
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                if (choose != i) {
                    choose = i;
                    invalidate();
                }
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 520px tall view gives 20px per row.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Utils.getColor(R.color.base_theme_color) : Utils.getColor(R.color.base_text_gray));
            // Subtracting half of ascent plus descent shifts the baseline so each glyph is
            // vertically centred in its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Scales y to a row; for example, y 130 on a 520px view gives 130 / 520 * 26 = 6.5,
            // truncated to 6, which is "G". Rows outside 0..25 are ignored below.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // The check against choose makes a finger resting on one letter report it once, not on
            // every move event.
            if (index >= 0 && index < LETTERS.length && index != choose) {
                choose = index;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
            // Consuming DOWN is what lets this view receive the following MOVE events.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
