/*
 * Callbacks for taps and long presses on rows, and on child items identified by parent row and
 * child index.
 */
package com.zennomex.messages.adapter;

/**
 * A tap or a long press on a row, or on the child item at child inside the row at parent (the
 * articles of a rich-text message).
 */
public interface OnSubItemLongClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);

    void onChildClickListener(int parent, int child);

    void onChildLongClickListener(int parent, int child);
}
