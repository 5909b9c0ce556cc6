/*
 * Subclasses CircleImageView with only the two constructors, each passing straight to the
 * superclass, so it adds no behaviour of its own.
 */
package com.zennomex.im;

import android.content.Context;
import android.util.AttributeSet;

import com.zennomex.baselibrary.widget.CircleImageView;

public class AsyncImageView extends CircleImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
