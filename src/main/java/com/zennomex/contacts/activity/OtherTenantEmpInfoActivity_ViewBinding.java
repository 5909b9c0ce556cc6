/*
 * Butterknife binder for OtherTenantEmpInfoActivity. It fills rcvList from the activity's view
 * tree and clears it again on unbind.
 */
package com.zennomex.contacts.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class OtherTenantEmpInfoActivity_ViewBinding implements Unbinder {
  private OtherTenantEmpInfoActivity target;

  public OtherTenantEmpInfoActivity_ViewBinding(OtherTenantEmpInfoActivity target) {
    // With no source view given, the window's decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public OtherTenantEmpInfoActivity_ViewBinding(OtherTenantEmpInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when rcv_list is missing or is not a RecyclerView.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OtherTenantEmpInfoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
  }
}
