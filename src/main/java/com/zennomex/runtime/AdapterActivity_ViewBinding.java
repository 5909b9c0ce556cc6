/*
 * Binds the header_bar view of AdapterActivity to its headerBar field, searching the window's
 * decor view when no source view is given; unbind clears the field again.
 */
package com.zennomex.runtime;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;

public class AdapterActivity_ViewBinding implements Unbinder {
  private AdapterActivity target;

  public AdapterActivity_ViewBinding(AdapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdapterActivity_ViewBinding(AdapterActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    AdapterActivity target = this.target;
    // A second unbind fails fast because the first one already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
  }
}
