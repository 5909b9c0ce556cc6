/*
 * Binds the views of a SafeSettingFragment from its inflated layout into the fragment's fields and
 * wires five rows to its click handlers. The constructor looks up each required view and casts it
 * where a typed field is set. It then attaches a debounced listener that forwards the click to the
 * fragment. Each clickable view is also kept in a private field so unbind can later detach its
 * listener. unbind may be called only once, and after it the fragment's view fields are null.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.R;

public class SafeSettingFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private SafeSettingFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners, including rows that have
   * no field in the fragment.
   */
  private View view2131427924;

  private View view2131427874;

  private View view2131427875;

  private View view2131427901;

  private View view2131427887;

  public SafeSettingFragment_ViewBinding(final SafeSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source; the quoted text only names the field or
    // method in that error.
    target.switchPattern = Utils.findRequiredViewAsType(source, R.id.switch_pattern, "field 'switchPattern'", SwitchView.class);
    target.switchFingerPrint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'switchFingerPrint'", SwitchView.class);
    target.rltPattern = Utils.findRequiredViewAsType(source, R.id.rlt_pattern, "field 'rltPattern'", RelativeLayout.class);
    target.rltFingerprint = Utils.findRequiredViewAsType(source, R.id.rlt_fingerprint, "field 'rltFingerprint'", RelativeLayout.class);
    // The row view is looked up once and serves both as the fragment field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.rlt_update_pattern, "field 'rltUpdatePattern' and method 'onUpdatePattern'");
    target.rltUpdatePattern = Utils.castView(view, R.id.rlt_update_pattern, "field 'rltUpdatePattern'", RelativeLayout.class);
    view2131427924 = view;
    // The debounced listener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdatePattern();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_bind_phone, "field 'rltBindPhone' and method 'onBindPhone'");
    target.rltBindPhone = Utils.castView(view, R.id.rlt_bind_phone, "field 'rltBindPhone'", RelativeLayout.class);
    view2131427874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_bind_third, "field 'rltBindThird' and method 'onBindThird'");
    target.rltBindThird = Utils.castView(view, R.id.rlt_bind_third, "field 'rltBindThird'", RelativeLayout.class);
    view2131427875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler and onRltDeviceManage receive the clicked view; the others take no
        // argument.
        target.onBindThird(p0);
      }
    });
    // The logoff and device-manage rows get a listener only; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.rlt_logoff_account, "method 'logoffAccount'");
    view2131427901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoffAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_device_manage, "method 'onRltDeviceManage'");
    view2131427887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltDeviceManage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafeSettingFragment target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchPattern = null;
    target.switchFingerPrint = null;
    target.rltPattern = null;
    target.rltFingerprint = null;
    target.rltUpdatePattern = null;
    target.rltBindPhone = null;
    target.rltBindThird = null;

    // Detaching the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    view2131427924.setOnClickListener(null);
    view2131427924 = null;
    view2131427874.setOnClickListener(null);
    view2131427874 = null;
    view2131427875.setOnClickListener(null);
    view2131427875 = null;
    view2131427901.setOnClickListener(null);
    view2131427901 = null;
    view2131427887.setOnClickListener(null);
    view2131427887 = null;
  }
}
