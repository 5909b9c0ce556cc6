/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that shows a centred loading view and
 * reports drag progress to an optional listener. The refresh layout drives it through the
 * RefreshHeader callbacks. Pulling and releasing offsets are passed unchanged to the PullListener,
 * and onFinish stops the loading view shortly after a refresh ends. The remaining callbacks are
 * empty, so the header reacts to no other state change.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennomex.baselibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshHeader1 extends RelativeLayout implements RefreshHeader {


    private static final String TAG = "RefreshHeader1";
    private LoadView loadView;

    private PullListener mPullListener;

    public RefreshHeader1(Context context) {
        super(context);
        init(context);
    }

    public RefreshHeader1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshHeader1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The view is inflated with attachToRoot false, so its layout params come from this
        // RelativeLayout. After addView they can be cast and given CENTER_IN_PARENT to centre the
        // loader.
        View view = LayoutInflater.from(context).inflate(R.layout.base_loading, this, false);
        loadView = view.findViewById(R.id.load);
        addView(view);
        ((LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move with the content as it is pulled, rather than stay fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onPulling(float percent, int offset, int headerHeight, int extendHeight) {
        // With no listener set, drag progress is dropped. The listener receives headerHeight as
        // its height and extendHeight as its max.
        if (mPullListener != null) {
            mPullListener.onPulling(percent,offset,headerHeight,extendHeight);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        if (mPullListener != null) {
            mPullListener.onReleasing(percent,offset,headerHeight,extendHeight);
        }
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The stop is posted to the main looper 100 ms later, so it runs on the UI thread
        // whichever thread calls onFinish. The returned 10 goes back to the refresh layout as its
        // delay in milliseconds before it closes the header.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView.stop();
            }
        }, 100);
        return 10;
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }


    public void setPullListener(PullListener pullListener) {
        this.mPullListener = pullListener;
    }
    public interface PullListener {
        void onPulling(float percent, int offset, int height, int max);
        void onReleasing(float percent, int offset, int height, int max);
    }

}
