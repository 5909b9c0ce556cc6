/*
 * Connects a CollectionFragment to its views. The constructor finds the list, the refresh layout
 * and the empty view in the given root and assigns them to the fragment's fields, failing if a
 * view is missing or has the wrong type. unbind clears those fields and may run only once; a
 * second call throws.
 */
package com.zennomex.messages.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.rcvCollection = Utils.findRequiredViewAsType(source, R.id.rcv_collection_list, "field 'rcvCollection'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCollection = null;
    target.refresh = null;
    target.emptyView = null;
  }
}
