/*
 * Reports which list position the user tapped.
 */
package com.zennomex.baselibrary.contact.adpter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
