/*
 * Callbacks a drag handler uses to tell an adapter that a row moved, was picked up or was
 * released.
 */
package com.zennomex.applicationsb.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface IItemTouchAdapter {
    void onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition);

    void onItemSelect(RecyclerView.ViewHolder holder);

    void onItemClear(RecyclerView.ViewHolder holder);
}
