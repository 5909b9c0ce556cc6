/*
 * Connects ChannelSearchFragment's list, refresh layout and empty-view fields to the views with
 * those ids in the given root view, and nulls all three again on unbind.
 */
package com.zennomex.messages.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChannelSearchFragment_ViewBinding implements Unbinder {
  private ChannelSearchFragment target;

  public ChannelSearchFragment_ViewBinding(ChannelSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, naming the field in
    // the message.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ChannelSearchFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind() throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
