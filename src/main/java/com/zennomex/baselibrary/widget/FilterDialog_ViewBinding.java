/*
 * Connects FilterDialog to its inflated layout. The constructor looks up the required views, casts
 * and stores the checkbox and both lists in the dialog's fields, and routes clicks on the
 * checkbox, cancel, reset and OK views to the matching dialog methods. unbind reverses this by
 * clearing the dialog's fields and removing the click listeners, and a second call throws because
 * target is already null.
 */
package com.zennomex.baselibrary.widget;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class FilterDialog_ViewBinding implements Unbinder {
  private FilterDialog target;

  private View ckbClickView;
  private View cancelClickView;
  private View resetClickView;
  /**
   * The click views are kept so that unbind can detach their listeners.
   */
  private View okClickView;

  public FilterDialog_ViewBinding(FilterDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ckb field and the onAllCheck click handler, so a single view
    // fills both roles.
    view = Utils.findRequiredView(source, R.id.ckb, "field 'ckb' and method 'onAllCheck'");
    target.ckb = Utils.castView(view, R.id.ckb, "field 'ckb'", CheckBox.class);
    ckbClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so rapid taps
    // run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAllCheck(clicked);
      }
    });
    target.rcvGroup = Utils.findRequiredViewAsType(source, R.id.rcv_group, "field 'rcvGroup'", RecyclerView.class);
    target.rcvItems = Utils.findRequiredViewAsType(source, R.id.rcv_items, "field 'rcvItems'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onResetClick'");
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onResetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOKClick'");
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOKClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FilterDialog target = this.target;
    // Stops a second unbind from acting on views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckb = null;
    target.rcvGroup = null;
    target.rcvItems = null;

    ckbClickView.setOnClickListener(null);
    ckbClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
