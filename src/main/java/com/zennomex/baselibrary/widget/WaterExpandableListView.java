/*
 * An ExpandableListView that measures to the full height of its content, so it can sit inside a
 * scrolling parent. init prepares an anti-aliased fill paint sized dp_14 and colored from the
 * water_text_color theme attribute.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 水印展开列表
 */

public class WaterExpandableListView extends ExpandableListView {
    private static final String TAG = "WaterExpandableListView";
    private Path mPath;

    private Context mContext;
    private Paint mPaint;
    private int dividerWidth;
    private int mWidth, mHeight;

    public WaterExpandableListView(Context context) {
        this(context, null);
    }

    public WaterExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WaterExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();

    }
    private void init() {
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(Utils.getDimen(R.dimen.dp_14));
        mPaint.setColor(Utils.getColorAttr(mContext, R.attr.water_text_color, false));
        mPaint.setStyle(Paint.Style.FILL);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 高度按最大值测量, 使列表展开全部内容
    int heightSpec = View.MeasureSpec.makeMeasureSpec(
            Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST
    );
    // MeasureSpec packs the mode into the top two bits, so Integer.MAX_VALUE >> 2 is the largest
    // size that fits. With AT_MOST, the list reports the height of all its rows instead of a
    // scrolling window.
    super.onMeasure(widthMeasureSpec, heightSpec);

    }
}
