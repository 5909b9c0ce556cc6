/*
 * ButterKnife binding for ContactListFragment: it looks up the scroll view, header bar, breadcrumb
 * container, list and select-all checkbox by id, and routes clicks on the checkbox and the search
 * row to onCheckAllClick and onRltSearch. unbind undoes all of this and may run only once.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class ContactListFragment_ViewBinding implements Unbinder {
    private ContactListFragment target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View ckbView;
    private View rltSearchView;

    public ContactListFragment_ViewBinding(final ContactListFragment target, View source) {
        this.target = target;

        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hscrollview_contact_nav, "field 'horizontalScrollView'", HorizontalScrollView.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
        target.lytNavContainer = Utils.findRequiredViewAsType(source, R.id.lyt_nav_container, "field 'lytNavContainer'", LinearLayout.class);
        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
        View view;
        // The checkbox is both a bound field and a click target, so it is found once and then
        // cast; the description string names both for the missing-view error.
        view = Utils.findRequiredView(source, R.id.ckb, "field 'ckbAll' and method 'onCheckAllClick'");
        target.ckbAll = Utils.castView(view, R.id.ckb, "field 'ckbAll'", CheckBox.class);
        ckbView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // selectAll twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckAllClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.rlt_search, "method 'onRltSearch'");
        rltSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRltSearch(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContactListFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.horizontalScrollView = null;
        target.headerBar = null;
        target.lytNavContainer = null;
        target.rcvList = null;
        target.ckbAll = null;

        // Listeners are removed so the views stop referring to the fragment once the bindings are
        // released.
        ckbView.setOnClickListener(null);
        ckbView = null;

        rltSearchView.setOnClickListener(null);
        rltSearchView = null;
    }
}
