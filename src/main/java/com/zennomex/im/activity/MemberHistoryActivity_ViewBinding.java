/*
 * Binds MemberHistoryActivity's header bar, list, refresh layout and empty view fields to views
 * found by id, and clears them again on unbind. The lookups run in the constructor, so the
 * activity's views must exist when it is built.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberHistoryActivity_ViewBinding implements Unbinder {
  private MemberHistoryActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's hierarchy can
   * be found.
   */
  public MemberHistoryActivity_ViewBinding(MemberHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberHistoryActivity_ViewBinding(MemberHistoryActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MemberHistoryActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
