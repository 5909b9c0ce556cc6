/*
 * Footer for SmartRefreshLayout that shows the base_loading layout centred inside a RelativeLayout
 * and keeps a reference to its LoadView. It reports the Translate spinner style and leaves the
 * pull, release, drag, colour and state callbacks empty. onFinish stops the LoadView on the main
 * thread 100 ms later and returns 10 to the layout as its finish delay.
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
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshFooter1 extends RelativeLayout implements RefreshFooter {
    private LoadView loadView;

    public RefreshFooter1(Context context) {
        this(context, null);
    }

    public RefreshFooter1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshFooter1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating against this parent without attaching produces RelativeLayout params, which
        // the cast below relies on.
        View view = LayoutInflater.from(context).inflate(R.layout.base_loading, this, false);
        loadView = (LoadView) view.findViewById(R.id.load);
        addView(view);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // The params object is the one the child holds, so the centring rule applies when the view
        // is next laid out.
        layoutParams.addRule(CENTER_IN_PARENT);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Posted to the main looper so loadView.stop() runs on the UI thread, whichever thread
        // calls onFinish.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView.stop();
            }
        },100);
        // The layout takes this return value as the delay, in milliseconds, before it completes
        // the finish.
        return 10;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false tells the layout that this footer does not handle the no-more-data
        // state.
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported, so onHorizontalDrag is left empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

}
