/*
 * Looks up LinkSearchActivity's list, refresh layout and empty view by id from a root view and
 * assigns them to its fields; unbind clears them. The one-argument constructor uses the window's
 * decor view. Lookups fail with an exception if a view is missing, and unbinding twice throws
 * because the target is already cleared.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LinkSearchActivity_ViewBinding implements Unbinder {
  private LinkSearchActivity target;

  public LinkSearchActivity_ViewBinding(LinkSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkSearchActivity_ViewBinding(LinkSearchActivity target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LinkSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
