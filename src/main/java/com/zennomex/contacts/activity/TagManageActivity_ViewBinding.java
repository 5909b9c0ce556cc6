/*
 * Finds the header bar, group container and scroll view of TagManageActivity in the given root
 * view, assigns them to its fields, and nulls them again on unbind. By default the root is the
 * window's decor view.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class TagManageActivity_ViewBinding implements Unbinder {
  private TagManageActivity target;

  public TagManageActivity_ViewBinding(TagManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagManageActivity_ViewBinding(TagManageActivity target, View source) {
    this.target = target;

    // Each view must be present with the stated type, or the lookup fails and names the field.
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.llTagContainer = Utils.findRequiredViewAsType(source, R.id.ll_group_container, "field 'llTagContainer'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    TagManageActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.llTagContainer = null;
    target.nsv = null;
  }
}
