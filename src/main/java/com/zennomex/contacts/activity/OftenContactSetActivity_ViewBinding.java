/*
 * Binds OftenContactSetActivity's switch field to its view in the layout and clears it on unbind.
 * A missing or mistyped view fails with an exception at bind time, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.zennomex.contacts.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.R;

public class OftenContactSetActivity_ViewBinding implements Unbinder {
  private OftenContactSetActivity target;

  public OftenContactSetActivity_ViewBinding(OftenContactSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OftenContactSetActivity_ViewBinding(OftenContactSetActivity target, View source) {
    this.target = target;

    target.switchOften = Utils.findRequiredViewAsType(source, R.id.switch_often, "field 'switchOften'", SwitchView.class);
  }

  @Override
  public void unbind() {
    OftenContactSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchOften = null;
  }
}
