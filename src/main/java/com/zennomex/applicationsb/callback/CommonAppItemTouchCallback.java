/*
 * Connects ItemTouchHelper to CommonAppAdapter. The adapter decides which holders may move; this
 * class turns that into drag flags, forwards each accepted move, and reports when a drag starts
 * and ends. Swipe flags are always 0, so swiping never happens.
 */
package com.zennomex.applicationsb.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.adapter.CommonAppAdapter;

/**
 * Description：常用应用拖动排序的{@link ItemTouchHelper}回调，编辑时才可长按拖动
 */
public class CommonAppItemTouchCallback extends ItemTouchHelper.Callback {

    private CommonAppAdapter mAdapter;
    private boolean longPressDragEnabled;

    public CommonAppItemTouchCallback(CommonAppAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * ItemTouchHelper reads isLongPressDragEnabled when a long press occurs, so toggling this
     * takes effect without rebuilding the helper.
     */
    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 置顶应用不可拖动
        if (!mAdapter.isMoveEnable(viewHolder)) {
            return 0;
        }
        // All four directions are allowed so items can be reordered within a grid.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The drop target is checked too, so a movable item can't land on a position the adapter
        // marks as unmovable. Returning false records no move.
        if (!mAdapter.isMoveEnable(target)) {
            return false;
        }
        mAdapter.onItemMove(source, source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // 不做任何处理
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // During a layout pass onItemClear is skipped entirely for that drag, not deferred until
        // later.
        if (!recyclerView.isComputingLayout()) {
            mAdapter.onItemClear(viewHolder);
        }
    }
}
