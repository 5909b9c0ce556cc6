/*
 * Callback for a tapped list row, given its adapter position.
 */
package com.zennomex.contacts.adapter;

/**
 * 列表项点击，position 为被点击的位置
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
