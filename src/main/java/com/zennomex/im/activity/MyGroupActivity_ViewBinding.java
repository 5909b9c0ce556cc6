/*
 * Binds MyGroupActivity's five view fields to views found by id, and clears them again on unbind.
 * Each lookup is required, so a layout without one of these ids fails right away with a message
 * naming the field. The binding holds the activity until unbind, and a second unbind throws.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class MyGroupActivity_ViewBinding implements Unbinder {
  private MyGroupActivity target;

  public MyGroupActivity_ViewBinding(MyGroupActivity target) {
    // With no view given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyGroupActivity_ViewBinding(MyGroupActivity target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.viewBorder = Utils.findRequiredView(source, R.id.border, "field 'viewBorder'");
    target.viewBottom = Utils.findRequiredView(source, R.id.bottom, "field 'viewBottom'");
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MyGroupActivity target = this.target;
    // target being null means unbind already ran, so the second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference before the fields are nulled, so the binding no longer keeps
    // the activity alive.
    this.target = null;

    target.rcvList = null;
    target.viewBorder = null;
    target.viewBottom = null;
    target.headerBar = null;
    target.emptyView = null;
  }
}
