/*
 * Single-method callback that receives an item of type T on click.
 */
package com.zennomex.contacts.widget;

public interface RecyclerViewItemClickListener<T> {
    void onItemClick(T t);
}
