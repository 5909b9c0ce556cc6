/*
 * Looks up the header bar for MemberRemoveActivity by id and assigns it to the activity's field,
 * then nulls that field on unbind. Unbinding twice throws IllegalStateException.
 */
package com.zennomex.im.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class MemberRemoveActivity_ViewBinding implements Unbinder {
  private MemberRemoveActivity target;

  public MemberRemoveActivity_ViewBinding(MemberRemoveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberRemoveActivity_ViewBinding(MemberRemoveActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not a HeaderBar, so the layout must provide
    // one.
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    MemberRemoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
  }
}
