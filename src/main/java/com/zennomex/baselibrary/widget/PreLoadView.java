/*
 * Fills itself with as many view_pre_load placeholder rows as fit its measured height, in one pass
 * after it has been laid out. Rows are counted in fixed steps of the dp_65 dimension, and half of
 * the leftover height becomes top padding.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class PreLoadView extends LinearLayout {

    private static final String TAG = "PreLoadView";
    private Context mContext;
    private int childHeight;

    public PreLoadView(Context context) {
        this(context, null);
    }

    public PreLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        childHeight = Utils.getDimen(R.dimen.dp_65);
        // Posted so the count uses a measured height; inside the constructor getMeasuredHeight()
        // is still 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Clears any earlier children so a repeated run does not stack rows.
                removeAllViews();
                // Height 700 with childHeight 65 gives 10 rows, a remainder of 50 and a top
                // padding of 25, which puts half of the spare space above the rows.
                int h = getMeasuredHeight() / childHeight;
                int dp = getMeasuredHeight() % childHeight / 2;
                setPadding(0, dp, 0, 0);
                for (int i = 0; i < h; i++) {
                    // Inflating against this parent without attaching keeps the row's own layout
                    // params, which addView then uses.
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_pre_load, PreLoadView.this, false);
                    addView(inflate);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
