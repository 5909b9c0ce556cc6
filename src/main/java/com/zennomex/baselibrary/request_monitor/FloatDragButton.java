/*
 * Concrete drag-float button that supplies R.layout.button_float_drag as its layout and does
 * nothing further with the view it is handed in renderView; each of the three constructors only
 * forwards to the parent.
 */
package com.zennomex.baselibrary.request_monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;

public class FloatDragButton extends AbstractDragFloatActionButton {
    public FloatDragButton(Context context) {
        super(context);
    }

    public FloatDragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatDragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.button_float_drag;
    }

    @Override
    public void renderView(View view) {
    }
}
