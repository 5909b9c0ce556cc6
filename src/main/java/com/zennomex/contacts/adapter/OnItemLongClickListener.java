/*
 * Callbacks for a tap and a long press on a row.
 */
package com.zennomex.contacts.adapter;

/**
 * 列表项的点击和长按，position 为被点击的位置
 */
public interface OnItemLongClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
