/*
 * Single-method callback that receives an item of type T on long click.
 */
package com.zennomex.contacts.widget;

public interface RecyclerViewItemLongClickListener<T> {
    void onItemLongClick(T t);
}
