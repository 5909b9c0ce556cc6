/*
 * Binds ContactHomeFragment's expandable list and routes taps on the search row to onRltSearch
 * through a debouncing click listener, which ignores rapid repeat taps. unbind clears the list
 * field and detaches that listener; calling it twice throws IllegalStateException.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ContactHomeFragment_ViewBinding implements Unbinder {
    private ContactHomeFragment target;
    /**
     * The search row is kept so that unbind can detach its listener.
     */
    private         View        rltSearchView;

    public ContactHomeFragment_ViewBinding(ContactHomeFragment target, View source) {
        this.target = target;
        target.lsvContact = Utils.findRequiredViewAsType(source, R.id.lsv_contact, "field 'lsvContact'", ExpandableListView.class);
        rltSearchView = Utils.findRequiredView(source, R.id.rlt_search, "method 'onRltSearch'");
        rltSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRltSearch(v);
            }
        });
    }

    @Override
    public void unbind() {
        ContactHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.lsvContact = null;
        // The listener is removed before the reference is dropped, so the row no longer calls into
        // the fragment.
        rltSearchView.setOnClickListener(null);
        rltSearchView = null;
    }
}
