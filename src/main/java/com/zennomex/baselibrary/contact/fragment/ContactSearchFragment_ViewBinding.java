/*
 * ButterKnife binding for ContactSearchFragment: it looks up the search bar, result list and
 * header bar by id and clears those fields on unbind. It wires no click handlers, because the
 * fragment sets its own listeners in code.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SearchBar;

public class ContactSearchFragment_ViewBinding implements Unbinder {
    private ContactSearchFragment target;

    public ContactSearchFragment_ViewBinding(ContactSearchFragment target, View source) {
        this.target = target;

        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    }

    @Override
    public void unbind() {
        ContactSearchFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment no longer refers to views it has released.
        target.searchBar = null;
        target.rcvList = null;
        target.headerBar = null;
    }
}
