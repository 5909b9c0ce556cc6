/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper, passing gesture events on to
 * the MoveCardManageAdapter given at construction. Only vertical dragging is enabled and swiping
 * is off. Each drag step reports the source and target adapter positions to onItemMove, a drag
 * start calls onItemSelect, and the end of the gesture calls onItemClear.
 */
package com.zennomex.applicationsb.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description：可拖动排序的卡片的{@link androidx.recyclerview.widget.ItemTouchHelper}回调
 * <br>
 */
public class CardItemTouchCallback extends ItemTouchHelper.Callback {

    private MoveCardManageAdapter mCardManageAdapter;

    //必须重写，允许item上下移动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The second argument of 0 enables no swipe directions, so the user never triggers
        // onSwiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    public CardItemTouchCallback(MoveCardManageAdapter adapter) {
        this.mCardManageAdapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mCardManageAdapter.onItemMove(source,source.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // 不做任何处理
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            mCardManageAdapter.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Skipped while the RecyclerView is in a layout pass, so onItemClear does not run during
        // layout.
        if (!recyclerView.isComputingLayout()){
            mCardManageAdapter.onItemClear(viewHolder);
        }
    }
}
