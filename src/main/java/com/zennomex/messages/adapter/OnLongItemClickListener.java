/*
 * Callback pair for a tap and a long press on a list row.
 */
package com.zennomex.messages.adapter;

/**
 * A tap or a long press on the row at position.
 */
public interface OnLongItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
