/*
 * Binds SettingFragment's views from its inflated layout into the fragment's fields and attaches a
 * debounced click listener to each of seven rows, each forwarding to one handler method. Views
 * that get listeners are also stored in private fields so unbind can detach them. The ll_logout
 * row has only a listener and no fragment field. unbind nulls the fragment's fields and may run
 * only once per binding.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means any later unbind call fails.
   */
  private SettingFragment target;

  /**
   * Views with listeners are kept here for unbind, including the logout row that the fragment does
   * not hold.
   */
  private View view2131427916;

  private View view2131427898;

  private View view2131427900;

  private View view2131427884;

  private View view2131427911;

  private View view2131427775;

  private View view2131427766;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw an exception that names the quoted field or method.
    target.tvCurrentLanguage = Utils.findRequiredViewAsType(source, R.id.tv_current_language, "field 'tvCurrentLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_safe, "field 'rltSafe' and method 'onSafeClick'");
    target.rltSafe = Utils.castView(view, R.id.rlt_safe, "field 'rltSafe'", RelativeLayout.class);
    view2131427916 = view;
    // The debounced listener ignores further clicks until the first has been handled, so a quick
    // double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSafeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_information, "field 'rltInformation' and method 'onInformationClick'");
    target.rltInformation = Utils.castView(view, R.id.rlt_information, "field 'rltInformation'", RelativeLayout.class);
    view2131427898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInformationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_language, "field 'rltLanguage' and method 'onLanguageChange'");
    target.rltLanguage = Utils.castView(view, R.id.rlt_language, "field 'rltLanguage'", RelativeLayout.class);
    view2131427900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_clear_cache, "field 'rltClearCache' and method 'onClearCache'");
    target.rltClearCache = Utils.castView(view, R.id.rlt_clear_cache, "field 'rltClearCache'", RelativeLayout.class);
    view2131427884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClearCache and onUnregister take the clicked view; the other handlers take no
        // argument.
        target.onClearCache(p0);
      }
    });
    // The border fields are plain View, so no cast is needed.
    target.vBorder1 = Utils.findRequiredView(source, R.id.view_border_1, "field 'vBorder1'");
    target.vBorder2 = Utils.findRequiredView(source, R.id.view_border_2, "field 'vBorder2'");
    view = Utils.findRequiredView(source, R.id.rlt_privacy, "field 'rltPrivacy' and method 'onPrivacyClick'");
    target.rltPrivacy = Utils.castView(view, R.id.rlt_privacy, "field 'rltPrivacy'", RelativeLayout.class);
    view2131427911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
    target.llOtherSettings = Utils.findRequiredViewAsType(source, R.id.ll_other_settings, "field 'llOtherSettings'", LinearLayout.class);
    // The row is bound and wired whatever its visibility; onBindView decides whether it shows.
    view = Utils.findRequiredView(source, R.id.ll_unregister, "field 'llUnregister' and method 'onUnregister'");
    target.llUnregister = Utils.castView(view, R.id.ll_unregister, "field 'llUnregister'", LinearLayout.class);
    view2131427775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnregister(p0);
      }
    });
    // Logout gets a listener only, so nothing in the fragment is assigned here.
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'onLogout'");
    view2131427766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Reading target into a local first lets this check reject a second unbind before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentLanguage = null;
    target.rltSafe = null;
    target.rltInformation = null;
    target.rltLanguage = null;
    target.rltClearCache = null;
    target.vBorder1 = null;
    target.vBorder2 = null;
    target.rltPrivacy = null;
    target.llOtherSettings = null;
    target.llUnregister = null;

    // Removing the listeners drops each anonymous listener's reference to the fragment.
    view2131427916.setOnClickListener(null);
    view2131427916 = null;
    view2131427898.setOnClickListener(null);
    view2131427898 = null;
    view2131427900.setOnClickListener(null);
    view2131427900 = null;
    view2131427884.setOnClickListener(null);
    view2131427884 = null;
    view2131427911.setOnClickListener(null);
    view2131427911 = null;
    view2131427775.setOnClickListener(null);
    view2131427775 = null;
    view2131427766.setOnClickListener(null);
    view2131427766 = null;
  }
}
