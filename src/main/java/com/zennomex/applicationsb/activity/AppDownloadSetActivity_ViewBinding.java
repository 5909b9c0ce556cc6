/*
 * Butter Knife binding that finds both switches in the given root view and assigns them to the
 * activity's fields. The window's decor view is the root by default. Unbinding clears those
 * fields.
 */
package com.zennomex.applicationsb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.SwitchView;

public class AppDownloadSetActivity_ViewBinding implements Unbinder {
  private AppDownloadSetActivity target;

  public AppDownloadSetActivity_ViewBinding(AppDownloadSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppDownloadSetActivity_ViewBinding(AppDownloadSetActivity target, View source) {
    this.target = target;

    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", SwitchView.class);
    target.switchG = Utils.findRequiredViewAsType(source, R.id.switch_g, "field 'switchG'", SwitchView.class);
  }

  @Override
  public void unbind() {
    AppDownloadSetActivity target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchWifi = null;
    target.switchG = null;
  }
}
