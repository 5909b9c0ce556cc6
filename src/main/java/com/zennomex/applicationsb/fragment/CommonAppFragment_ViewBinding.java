/*
 * Binds CommonAppFragment's rcvCommonApps field to the RecyclerView in its layout, throwing if the
 * view is absent or of another type. unbind clears the field again.
 */
package com.zennomex.applicationsb.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;

public class CommonAppFragment_ViewBinding implements Unbinder {
  private CommonAppFragment target;

  @UiThread
  public CommonAppFragment_ViewBinding(CommonAppFragment target, View source) {
    this.target = target;

    target.rcvCommonApps = Utils.findRequiredViewAsType(source, R.id.rcv_common_apps, "field 'rcvCommonApps'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonAppFragment target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCommonApps = null;
  }
}
