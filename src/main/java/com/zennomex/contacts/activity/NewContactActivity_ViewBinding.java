/*
 * Wires NewContactActivity's views to its fields. rcv_list, header_bar and empty_view are found
 * and cast in one step. rlt_search is stored in a field and also given a debounced click listener
 * that calls onSearchClick. unbind clears the target and all four fields, then detaches that
 * listener and drops the view reference, and a second call throws IllegalStateException.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class NewContactActivity_ViewBinding implements Unbinder {
    private NewContactActivity target;

    /**
     * Kept separately so unbind can still detach the click listener after the target's fields are
     * nulled.
     */
    private View rltSearchView;

    public NewContactActivity_ViewBinding(NewContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewContactActivity_ViewBinding(final NewContactActivity target, View source) {
        this.target = target;

        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        // The view is found once and then cast, because it serves both the field and the click
        // method. The description string names both for the error message if the view is missing.
        View view = Utils.findRequiredView(source, R.id.rlt_search, "field 'rltSearch' and method 'onSearchClick'");
        target.rltSearch = Utils.castView(view, R.id.rlt_search, "field 'rltSearch'", RelativeLayout.class);
        rltSearchView = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks before forwarding to
        // onSearchClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSearchClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NewContactActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvList = null;
        target.headerBar = null;
        target.emptyView = null;
        target.rltSearch = null;

        // The listener is removed so the view no longer holds a reference back to the activity.
        rltSearchView.setOnClickListener(null);
        rltSearchView = null;
    }
}
