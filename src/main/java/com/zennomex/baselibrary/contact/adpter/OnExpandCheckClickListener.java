/*
 * Reports a checkbox change for a child inside an expandable group.
 */
package com.zennomex.baselibrary.contact.adpter;

public interface OnExpandCheckClickListener {
    void onCheckClick(int groupPosition, int childPosition, boolean isChecked);
}
