/*
 * Connects a GroupSearchFragment to its views. The constructor finds the list, the refresh layout
 * and the empty view in the root and assigns them to the fragment's fields, failing on a missing
 * view or a wrong type. unbind clears those fields and may run only once; a second call throws.
 */
package com.zennomex.messages.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupSearchFragment_ViewBinding implements Unbinder {
  private GroupSearchFragment target;

  public GroupSearchFragment_ViewBinding(GroupSearchFragment target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    GroupSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
