/*
 * Binds the header_bar view from the layout into GroupAtActivity.headerBar and clears it again in
 * unbind. By default the window's decor view is searched, so the content must be set first. A
 * second unbind call throws.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class GroupAtActivity_ViewBinding implements Unbinder {
  private GroupAtActivity target;

  @UiThread
  public GroupAtActivity_ViewBinding(GroupAtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAtActivity_ViewBinding(GroupAtActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field makes any repeat call fail at the guard above.
    this.target = null;

    target.headerBar = null;
  }
}
