/*
 * Binds TenantSelectActivity's RecyclerView from the given source view, which defaults to the
 * window decor view. unbind clears the field again and throws if it is called twice.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class TenantSelectActivity_ViewBinding implements Unbinder {
  private TenantSelectActivity target;

  @UiThread
  public TenantSelectActivity_ViewBinding(TenantSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TenantSelectActivity_ViewBinding(TenantSelectActivity target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TenantSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
  }
}
