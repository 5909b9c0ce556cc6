/*
 * Assigns ReadListFragment's border and list fields from its inflated view, and fails with a
 * message naming the field if either id is missing. unbind sets both fields to null and throws if
 * called again.
 */
package com.zennomex.im.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class ReadListFragment_ViewBinding implements Unbinder {
  private ReadListFragment target;

  public ReadListFragment_ViewBinding(ReadListFragment target, View source) {
    this.target = target;

    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReadListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.border = null;
    target.rcvList = null;
  }
}
