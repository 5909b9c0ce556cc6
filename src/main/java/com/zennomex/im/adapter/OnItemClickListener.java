/*
 * Callback through which adapters report the index of a tapped row.
 */
package com.zennomex.im.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
