/*
 * Butter Knife binding that fills ContactTenantFragment.expandableListView from the
 * R.id.lsv_contact view and clears it again on unbind; a binding can be unbound once.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ContactTenantFragment_ViewBinding implements Unbinder {
  private ContactTenantFragment target;

  public ContactTenantFragment_ViewBinding(ContactTenantFragment target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.lsv_contact, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    ContactTenantFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
