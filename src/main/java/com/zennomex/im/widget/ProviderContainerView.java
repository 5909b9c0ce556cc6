/*
 * Hosts one message-provider view at a time. inflate reuses the current view while the same
 * provider instance is passed; otherwise it discards that view and asks the new provider to build
 * one. The three alignment calls then move the view within the frame by changing its gravity, so
 * they only take effect after inflate.
 */
package com.zennomex.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zennomex.im.widget.provider.MessageProvider;

/**
 * The bubble area of a message row: holds the view of the message's provider, kept while the row
 * shows messages of the same provider, and placed left, right or in the middle.
 */
public class ProviderContainerView extends FrameLayout {

    private MessageProvider mProvider;
    private View mContentView;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(MessageProvider provider) {
        // Providers are compared by reference, so a different provider object forces a rebuild
        // even when it is of the same class.
        if (mContentView == null || mProvider != provider) {
            removeAllViews();
            mProvider = provider;
            mContentView = provider.newView(getContext(), this);
            addView(mContentView);
        }
        return mContentView;
    }

    public void containerViewLeft() {
        setContentGravity(Gravity.LEFT);
    }

    public void containerViewRight() {
        setContentGravity(Gravity.RIGHT);
    }

    public void containerViewCenter() {
        setContentGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Before the first inflate there is no view and the call does nothing. The cast holds because
     * the view was added to this FrameLayout, which gives it FrameLayout params.
     */
    private void setContentGravity(int gravity) {
        if (mContentView != null) {
            LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
            params.gravity = gravity;
            mContentView.setLayoutParams(params);
        }
    }
}
