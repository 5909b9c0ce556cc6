/*
 * Receives a flat list row's position and its new checkbox state.
 */
package com.zennomex.baselibrary.contact.adpter;

public interface OnCheckClickListener {
    void onCheckClick(int position, boolean isChecked);
}
