/*
 * Callback for a tap on a list row, given its adapter position.
 */
package com.zennomex.messages.adapter;

/**
 * A tap on the row at position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
