/*
 * Butter Knife binding that finds rcv_tenants under the given root, or under the window decor
 * view, and assigns it to the activity's field; unbind clears the field and the target.
 */
package com.zennomex.contacts.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class MasterTenantSetActivity_ViewBinding implements Unbinder {
  private MasterTenantSetActivity target;

  @UiThread
  public MasterTenantSetActivity_ViewBinding(MasterTenantSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterTenantSetActivity_ViewBinding(MasterTenantSetActivity target, View source) {
    this.target = target;

    target.rcvTenants = Utils.findRequiredViewAsType(source, R.id.rcv_tenants, "field 'rcvTenants'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MasterTenantSetActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTenants = null;
  }
}
