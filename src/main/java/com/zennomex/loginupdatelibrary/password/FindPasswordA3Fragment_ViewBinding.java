/*
 * Connects the two choice buttons of FindPasswordA3Fragment to its handlers: the constructor finds
 * each required view and attaches a debounced click listener that calls onPhoneVerify or
 * onEmailVerify. No fields on the fragment are assigned; only the two views are kept here, so
 * unbind can remove their listeners.
 */
package com.zennomex.loginupdatelibrary.password;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class FindPasswordA3Fragment_ViewBinding implements Unbinder {
  private FindPasswordA3Fragment target;

  private View view2131427432;

  private View view2131427414;

  public FindPasswordA3Fragment_ViewBinding(final FindPasswordA3Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_phone, "method 'onPhoneVerify'");
    view2131427432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneVerify(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email, "method 'onEmailVerify'");
    view2131427414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailVerify(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because the view fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners drops their hold on the fragment, so clicks after unbind reach
    // nothing.
    view2131427432.setOnClickListener(null);
    view2131427432 = null;
    view2131427414.setOnClickListener(null);
    view2131427414 = null;
  }
}
