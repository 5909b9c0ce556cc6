/*
 * Turns a ListView into a pager that asks for more items whenever scrolling comes to rest at an
 * end chosen by Mode. The constructor installs one internal scroll listener. It passes events on
 * to every listener added through addOnScrollListener and runs checkRefresh each time scrolling
 * goes idle. A request sets mRefreshing, which blocks further requests until the caller reports
 * back through onRefreshComplete. A listener that never calls it therefore stops all later
 * loading.
 */
package com.zennomex.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list: scrolled to its top (Mode.START) or its bottom (Mode.END) it asks its
 * listener for more, once, until onRefreshComplete.
 */
public class AutoRefreshListView extends ListView {

    /**
     * Extra scroll listeners. setOnScrollListener is not overridden here, so calling it would
     * replace the internal dispatcher and stop both these listeners and the refresh checks.
     */
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private Mode mMode = Mode.START;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener listener : mScrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
                // Checking only once the drag or fling has stopped keeps the request from firing
                // on every onScroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkRefresh();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener listener : mScrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void checkRefresh() {
        // An empty list, a missing listener or a request still in flight all skip the check.
        if (mRefreshing || mRefreshListener == null || getCount() == 0) {
            return;
        }
        // START is tested first, so with BOTH and every item on screen (first position 0, last
        // count - 1) only onRefreshFromStart fires. Example: 30 items with positions 22 to 29
        // visible meets the END test, since 29 equals 30 - 1.
        if ((mMode == Mode.START || mMode == Mode.BOTH) && getFirstVisiblePosition() == 0) {
            mRefreshing = true;
            mRefreshListener.onRefreshFromStart();
        } else if ((mMode == Mode.END || mMode == Mode.BOTH) && getLastVisiblePosition() == getCount() - 1) {
            mRefreshing = true;
            mRefreshListener.onRefreshFromEnd();
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /**
     * @param count    items loaded
     * @param pageSize items asked for
     * @param scroll   whether to scroll (the list keeps its place here)
     */
    public void onRefreshComplete(int count, int pageSize, boolean scroll) {
        mRefreshing = false;
    }

    public enum Mode {
        START, END, BOTH
    }

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }
}
