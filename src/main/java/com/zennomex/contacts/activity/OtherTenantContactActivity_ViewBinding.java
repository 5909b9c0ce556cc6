/*
 * Binds OtherTenantContactActivity's expandable list field to its view and clears it on unbind.
 * The one-argument constructor searches the window's decor view, a missing or mistyped view fails
 * with an exception at bind time, and unbinding twice throws IllegalStateException.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class OtherTenantContactActivity_ViewBinding implements Unbinder {
  private OtherTenantContactActivity target;

  public OtherTenantContactActivity_ViewBinding(OtherTenantContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherTenantContactActivity_ViewBinding(OtherTenantContactActivity target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.lsv_contact, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    OtherTenantContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
