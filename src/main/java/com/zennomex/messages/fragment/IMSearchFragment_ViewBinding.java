/*
 * Connects IMSearchFragment's view fields to views in its inflated layout. The constructor finds
 * the list, refresh layout and empty view by id, each required and cast to its type. unbind nulls
 * those fields and the stored target.
 */
package com.zennomex.messages.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IMSearchFragment_ViewBinding implements Unbinder {
  private IMSearchFragment target;

  @UiThread
  public IMSearchFragment_ViewBinding(IMSearchFragment target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMSearchFragment target = this.target;
    // Clearing the target makes a second unbind throw instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
