/*
 * Binds ContactHasFragment's list and divider fields to views found in the given layout and clears
 * them again on unbind; a second unbind throws IllegalStateException.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ContactHasFragment_ViewBinding implements Unbinder {
    private ContactHasFragment target;

    public ContactHasFragment_ViewBinding(ContactHasFragment target, View source) {
        this.target = target;

        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
        target.viewDivider = Utils.findRequiredView(source, R.id.lyt_divider, "field 'viewDivider'");
    }

    @Override
    public void unbind() {
        ContactHasFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so any later call finds it null and
        // throws.
        this.target = null;

        target.rcvList = null;
        target.viewDivider = null;
    }
}
