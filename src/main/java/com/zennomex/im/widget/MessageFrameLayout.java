/*
 * A FrameLayout whose three constructors pass straight to the superclass, whose
 * background-resource setter defers to the framework, and which exposes a getter for a stored
 * drawable field.
 */
package com.zennomex.im.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MessageFrameLayout extends FrameLayout {
    private Drawable mOldDrawable;
    public MessageFrameLayout(Context context) {
        super(context);
    }

    public MessageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
      super.setBackgroundResource(resid);
    }

    public Drawable getBackgroundDrawable(){
        return mOldDrawable;
    }
}
