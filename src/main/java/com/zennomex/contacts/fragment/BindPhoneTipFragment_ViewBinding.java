/*
 * Connects BindPhoneTipFragment's view fields and click handler to views found under the source
 * view, and undoes that in unbind. The constructor looks up each required id and assigns it to the
 * fragment. unbind clears those fields and the click listener and may run only once.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class BindPhoneTipFragment_ViewBinding implements Unbinder {
  private BindPhoneTipFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own fields are cleared.
   */
  private View tvCheckAccountView;

  public BindPhoneTipFragment_ViewBinding(final BindPhoneTipFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all five ids used here.
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    target.tvNoPhone = Utils.findRequiredViewAsType(source, R.id.tv_no_phone, "field 'tvNoPhone'", TextView.class);
    target.lytHasPhone = Utils.findRequiredViewAsType(source, R.id.lyt_has_phone, "field 'lytHasPhone'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_account, "method 'onCheckAccount'");
    tvCheckAccountView = view;
    // The debouncing listener swallows rapid repeat clicks and forwards each accepted click to
    // onCheckAccount.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckAccount();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneTipFragment target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTip = null;
    target.tvNoPhone = null;
    target.lytHasPhone = null;
    target.tvPhone = null;

    tvCheckAccountView.setOnClickListener(null);
    tvCheckAccountView = null;
  }
}
