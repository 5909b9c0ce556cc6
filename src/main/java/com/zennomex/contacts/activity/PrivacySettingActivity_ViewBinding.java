/*
 * Butterknife binder for PrivacySettingActivity. It looks up the three switches, the three option
 * rows and the header bar by id and copies them into the activity's fields. unbind sets the same
 * seven fields back to null.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.R;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
    this.target = target;

    // Each lookup fails at once when its id is missing or has a different view type. The fields
    // are filled in declaration order, and none can be left null.
    target.switchAllow = Utils.findRequiredViewAsType(source, R.id.switch_allow, "field 'switchAllow'", SwitchView.class);
    target.switchPhone = Utils.findRequiredViewAsType(source, R.id.switch_phone, "field 'switchPhone'", SwitchView.class);
    target.switchEmail = Utils.findRequiredViewAsType(source, R.id.switch_email, "field 'switchEmail'", SwitchView.class);
    target.rltTip = Utils.findRequiredViewAsType(source, R.id.rlt_tip, "field 'rltTip'", RelativeLayout.class);
    target.rltPhone = Utils.findRequiredViewAsType(source, R.id.rlt_phone, "field 'rltPhone'", RelativeLayout.class);
    target.rltEmail = Utils.findRequiredViewAsType(source, R.id.rlt_email, "field 'rltEmail'", RelativeLayout.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // target is cleared on the first unbind, so calling it again throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAllow = null;
    target.switchPhone = null;
    target.switchEmail = null;
    target.rltTip = null;
    target.rltPhone = null;
    target.rltEmail = null;
    target.headerBar = null;
  }
}
