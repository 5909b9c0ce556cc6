/*
 * Connects ChannelListActivity's six view fields to views found by id under a root view, which is
 * the window's decor view unless one is given. Each lookup is required and type-checked, so a
 * missing id or a view of the wrong class fails when the binding is built, not later when the
 * field is used. unbind nulls those fields so the activity stops holding its views, and it may run
 * only once.
 */
package com.zennomex.messages.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SideBarView;
import com.zennomex.messages.R;

public class ChannelListActivity_ViewBinding implements Unbinder {
  private ChannelListActivity target;

  public ChannelListActivity_ViewBinding(ChannelListActivity target) {
    // Uses the decor view as root, so the activity's layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelListActivity_ViewBinding(ChannelListActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'sideBarView'", SideBarView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rcvChannelList = Utils.findRequiredViewAsType(source, R.id.rcv_channel_list, "field 'rcvChannelList'", RecyclerView.class);
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ChannelListActivity target = this.target;
    // A second unbind call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBarView = null;
    target.tvTip = null;
    target.rcvChannelList = null;
    target.tvLetter = null;
    target.headerBar = null;
    target.emptyView = null;
  }
}
