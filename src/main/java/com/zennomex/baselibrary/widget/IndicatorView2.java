/*
 * Subclass of IndicatorView that adds nothing, so it measures, draws and follows pages exactly
 * like its parent.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 其他应用卡片的页码指示（与 IndicatorView 相同的点）
 */
public class IndicatorView2 extends IndicatorView {
    public IndicatorView2(Context context) {
        super(context);
    }

    public IndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
