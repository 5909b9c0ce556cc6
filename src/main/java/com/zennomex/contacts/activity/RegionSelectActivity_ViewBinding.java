/*
 * Butterknife binder for RegionSelectActivity. It looks up the label, side bar, tip text and list
 * by id and assigns them to the activity's fields, and unbind clears those four fields again.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SideBarView;
import com.zennomex.contacts.R;

public class RegionSelectActivity_ViewBinding implements Unbinder {
  private RegionSelectActivity target;

  public RegionSelectActivity_ViewBinding(RegionSelectActivity target) {
    // The one-argument form searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegionSelectActivity_ViewBinding(RegionSelectActivity target, View source) {
    this.target = target;

    target.tvSelectRegion = Utils.findRequiredViewAsType(source, R.id.tv_select_region, "field 'tvSelectRegion'", TextView.class);
    // The id is slide_bar, but the field is sideBarView. This lookup has to match the id in the
    // layout, not the field name.
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'sideBarView'", SideBarView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Any missing id or wrong view type makes findRequiredViewAsType throw right away.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RegionSelectActivity target = this.target;
    // Clearing target on the first call makes a repeated unbind throw rather than do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectRegion = null;
    target.sideBarView = null;
    target.tvTip = null;
    target.rcvList = null;
  }
}
