/*
 * Wires the fragment's list, empty-state and search views from its inflated layout and clears them
 * again on unbind. Each lookup requires a view with that id and of the expected type; the quoted
 * string names the field in the error raised when it is missing.
 */
package com.zennomex.baselibrary.filemanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;

public class FileSelectFragment_ViewBinding implements Unbinder {
    private FileSelectFragment target;

    @UiThread
    public FileSelectFragment_ViewBinding(FileSelectFragment target, View source) {
        this.target = target;

        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileSelectFragment target = this.target;
        // Nulling target on the first call makes a second unbind fail. Clearing the fields stops
        // the fragment from holding on to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvList = null;
        target.emptyView = null;
        target.searchBar = null;
    }
}
