/*
 * Handles touches on a TextView so that taps on clickable spans fire links and long presses go to
 * the parent view. A down event posts a delayed long-click on the parent, and an up or cancel
 * event withdraws it. Down and up are both hit-tested against the text layout to find a span, and
 * touches off any span fall through to the framework's Touch scrolling.
 */
package com.zennomex.im.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkTextViewMovementMethod extends LinkMovementMethod {
    private ILinkClickListener     mListener;
    private long                   mLastActionDownTime;
    private TextView textView;
    /**
     * Runs after the long-press timeout unless removed first, and long-clicks the parent of the
     * last widget that saw a down event rather than the text view itself.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (textView != null)
                ((View)textView.getParent()).performLongClick();
        }

    };

    public LinkTextViewMovementMethod(ILinkClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_DOWN) {
                textView = widget;
                widget.postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
            } else {
                widget.removeCallbacks(runnable);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves the touch from view to layout coordinates: a tap 10 px below the top padding
            // of text scrolled by 40 px lands at layout y 50.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // An up that comes later than the long-press timeout after the down on this
                    // link is consumed without a click, because the posted runnable has already
                    // long-clicked the parent.
                    if (System.currentTimeMillis() - mLastActionDownTime > ViewConfiguration.getLongPressTimeout()){
                        return true;
                    }
                    String url = (link[0] instanceof URLSpan) ? ((URLSpan) link[0]).getURL() : null;
                    // The listener decides first, given the URL or null for non-URL spans; the
                    // span's own click runs only when the listener is absent or returns false.
                    if (mListener == null || !mListener.onLinkClick(url)) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    mLastActionDownTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // Returning false after Touch has scrolled lets the view and its parent handle
                // this down or up as a plain touch.
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        } else if(action == MotionEvent.ACTION_CANCEL) {
            widget.removeCallbacks(runnable);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

}
