/*
 * Draws one small dot per page, centred in the view, with the dot at the current index in the
 * theme colour and the others light grey. setNum sets the dot count and moves the current index
 * back to 0 if it would fall past the end. setUpWithViewPager adds a page-change listener that
 * moves the index and redraws on each selected page. Nothing is drawn for zero or one page.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * ViewPager 页码指示点：当前页为主题色，其余为灰色
 */
public class IndicatorView extends View {
    /**
     * Dot count; the measured width is 12 dp per dot.
     */
    private int num;
    private int current;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
    }

    public void setNum(int num) {
        this.num = num;
        // Keeps current within 0..num-1 so a dot stays highlighted, e.g. current 4 with a new num
        // of 3 becomes 0.
        if (current >= num) {
            current = 0;
        }
        // A layout pass is requested because the measured width depends on num; invalidate alone
        // would redraw at the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(num * Utils.dp2px(12), widthMeasureSpec), resolveSize(Utils.dp2px(10), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 只有一页时不显示
        if (num <= 1) {
            return;
        }
        float step = Utils.dp2px(12);
        // Centres the row: with 3 dots, a 12 dp step and a 100 dp wide view, the first centre is
        // (100 - 36) / 2 + 6 = 38 dp, then 50 and 62.
        float start = (getWidth() - step * num) / 2 + step / 2;
        for (int i = 0; i < num; i++) {
            paint.setColor(i == current ? Utils.getColor(R.color.global_system_color) : 0xFFCCCCCC);
            canvas.drawCircle(start + i * step, getHeight() / 2f, Utils.dp2px(3), paint);
        }
    }
}
