/*
 * Connects FindPasswordA0Fragment to its layout. The constructor looks up each required view in
 * source, casts it into the matching fragment field, and attaches listeners that forward clicks
 * and after-text changes to the fragment's handler methods. Each view with a listener is also kept
 * in a field here, so unbind can detach that listener and then null both these references and the
 * fragment's fields. unbind may run only once; a second call throws.
 */
package com.zennomex.loginupdatelibrary.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class FindPasswordA0Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FindPasswordA0Fragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other view fields serve
   * the same purpose.
   */
  private View view2131427931;

  private View view2131427921;

  /**
   * The watcher object is stored because removeTextChangedListener needs the same instance that
   * was added.
   */
  private TextWatcher view2131427548TextWatcher;

  private View view2131427548;

  private TextWatcher view2131427539TextWatcher;

  private View view2131427539;

  private View view2131427908;

  public FindPasswordA0Fragment_ViewBinding(final FindPasswordA0Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the view is missing or of
    // another type, so every bound id must exist in the layout.
    target.rltPhone = Utils.findRequiredViewAsType(source, R.id.rlt_phone, "field 'rltPhone'", RelativeLayout.class);
    target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    view2131427931 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, a guard on top of
    // the fragment's own button states.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    view2131427921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtPhone' and method 'onPhoneChanged'");
    target.edtPhone = Utils.castView(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view2131427548 = view;
    // Only afterTextChanged forwards anything, matching the AFTER_TEXT_CHANGED bindings; EditText
    // is a TextView, so the cast that follows can register the watcher.
    view2131427548TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427548TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onCodeChanged'");
    target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    view2131427539 = view;
    view2131427539TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onCodeChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427539TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    view2131427908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswordA0Fragment target = this.target;
    // Checked before anything is cleared, so a second call throws without touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first; the view references stored here still allow the listeners
    // to be removed afterwards.
    target.rltPhone = null;
    target.rltCode = null;
    target.tvNextStep = null;
    target.tvGetCaptcha = null;
    target.edtPhone = null;
    target.edtCaptcha = null;
    target.tvCountryCode = null;

    view2131427931.setOnClickListener(null);
    view2131427931 = null;
    view2131427921.setOnClickListener(null);
    view2131427921 = null;
    ((TextView) view2131427548).removeTextChangedListener(view2131427548TextWatcher);
    // Each watcher is removed by the same instance before its reference is dropped.
    view2131427548TextWatcher = null;
    view2131427548 = null;
    ((TextView) view2131427539).removeTextChangedListener(view2131427539TextWatcher);
    view2131427539TextWatcher = null;
    view2131427539 = null;
    view2131427908.setOnClickListener(null);
    view2131427908 = null;
  }
}
