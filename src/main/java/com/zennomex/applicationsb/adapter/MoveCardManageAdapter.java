/*
 * Adds drag-to-reorder to CardManageAdapter: a drag handler calls onItemMove to reorder the
 * inherited card list, and onItemSelect and onItemClear to enlarge the picked row and then restore
 * it.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.bean.CardInfo;

import java.util.ArrayList;
import java.util.Collections;

public class MoveCardManageAdapter extends CardManageAdapter implements IItemTouchAdapter {
    public MoveCardManageAdapter(Context context, ArrayList<CardInfo> cardInfos, boolean isEdit) {
        super(context, cardInfos, isEdit);
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        // Moves that touch an index at or past the card count are ignored. Example: a move from 1
        // to 3 swaps those two entries and rebinds rows 1 onward.
        if (fromPosition < mCardInfos.size() && toPosition < mCardInfos.size()) {
            Collections.swap(mCardInfos, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            int start = Math.min(fromPosition, toPosition);
            notifyItemRangeChanged(start, mCardInfos.size() - start);
        }
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1.1f);
        holder.itemView.setScaleY(1.1f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }
}
