/*
 * Draws a one-row header of the seven short weekday names, starting with Monday. Each name is
 * centred in an equal column across the measured width, over a solid background. Text and
 * background colors come from the WeekView styleable attributes, defaulting to gray text on white.
 * onMeasure stores the width that onDraw divides into columns.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class WeekView extends View {

    private Paint mPaint;
    private DateFormatSymbols mDateFormatSymbols = new DateFormatSymbols();
    private int mWidth;
    private Calendar mDayLabelCalendar;
    private int textColor;
    private int backgroundColor;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeekView);

        // With a null AttributeSet, as from the one- and two-argument constructors, both colors
        // fall back to their defaults.
        textColor = (a.getColor(R.styleable.WeekView_textColor, Utils.getColor(R.color.text_gray)));
        backgroundColor = (a.getColor(R.styleable.WeekView_backgroundColor, Utils.getColor(R.color.white)));

        // The TypedArray is recycled only after both colors are read; it must not be touched
        // afterwards.
        a.recycle();

        // init must run after the colors are read, because the Paint copies textColor at that
        // moment; a later change to textColor would not reach it.
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(textColor);
        mPaint.setTextSize(Utils.getDimen(R.dimen.dp_12));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mDayLabelCalendar = Calendar.getInstance();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mWidth stays 0 until the first measure; drawing before that would put every label at x =
        // 0.
        mWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        // The text baseline is a fixed dp_26 offset and does not follow the view's height.
        int y = Utils.getDimen(R.dimen.dp_26);
        // Half of one column, using integer division of width by 14. For a width of 700 px this is
        // 50, so label i is centred at (2i+1)*50: 50, 150, … 650.
        int dayWidthHalf = mWidth / (7 * 2);

        for(int i = 0; i < 7; i++) {
            // For i = 0..5 this gives Calendar.MONDAY..SATURDAY (2..7), and for i = 6 it gives
            // SUNDAY (1); the label is read back through get() so the lookup index stays between
            // 1 and 7.
            int calendarDay = (i + 1) % 7 + 1;
            mDayLabelCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
            // getShortWeekdays is indexed by the Calendar day constants 1 to 7. The label is
            // upper-cased in the default locale and the character 周 is removed from it.
            String label = mDateFormatSymbols.getShortWeekdays()[mDayLabelCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault()).replace("周", "");
            int x = (2 * i + 1) * dayWidthHalf;
            canvas.drawText(label, x, y, mPaint);
        }
    }
}
