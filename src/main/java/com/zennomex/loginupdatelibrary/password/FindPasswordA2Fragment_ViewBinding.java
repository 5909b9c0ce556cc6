/*
 * Wires a FindPasswordA2Fragment to its layout: the constructor finds six views in the given root
 * and stores them in the fragment's fields, attaches debounced click listeners to the next-step
 * and get-captcha views, and attaches text watchers to the email and captcha inputs that pass the
 * edited text on. Each view that gets a listener, and each watcher, is also kept in a field of
 * this binding so unbind can detach exactly those listeners later. The constructor runs once;
 * unbind may then run once, and a second call throws.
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

public class FindPasswordA2Fragment_ViewBinding implements Unbinder {
  private FindPasswordA2Fragment target;

  /**
   * Keeps the next-step view so unbind can clear its click listener without looking the view up
   * again.
   */
  private View view2131427931;

  private View view2131427921;

  private View view2131427546;

  /**
   * Kept because removeTextChangedListener needs the very instance that was added.
   */
  private TextWatcher view2131427546TextWatcher;

  private View view2131427539;

  private TextWatcher view2131427539TextWatcher;

  public FindPasswordA2Fragment_ViewBinding(final FindPasswordA2Fragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time if the id is absent from source, rather than leaving
    // a null field.
    target.rltEmail = Utils.findRequiredViewAsType(source, R.id.rlt_email, "field 'rltEmail'", RelativeLayout.class);
    target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    view2131427931 = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // double tap does not call onNextStep twice.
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
    view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onEmailChanged'");
    target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", EditText.class);
    view2131427546 = view;
    // Only afterTextChanged forwards anything; the other two callbacks are left empty.
    view2131427546TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Receives the whole Editable after each edit, so the handler sees the full current text,
        // not just the changed part.
        target.onEmailChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427546TextWatcher);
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
  }

  @Override
  public void unbind() {
    FindPasswordA2Fragment target = this.target;
    // Guards against unbinding twice, which would hit the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is caught by the check above.
    this.target = null;

    target.rltEmail = null;
    target.rltCode = null;
    target.tvNextStep = null;
    target.tvGetCaptcha = null;
    target.edtEmail = null;
    target.edtCaptcha = null;

    // The anonymous listeners hold the fragment, so they are detached here; otherwise the views
    // would keep calling into an unbound fragment.
    view2131427931.setOnClickListener(null);
    view2131427931 = null;
    view2131427921.setOnClickListener(null);
    view2131427921 = null;
    ((TextView) view2131427546).removeTextChangedListener(view2131427546TextWatcher);
    view2131427546TextWatcher = null;
    view2131427546 = null;
    ((TextView) view2131427539).removeTextChangedListener(view2131427539TextWatcher);
    view2131427539TextWatcher = null;
    view2131427539 = null;
  }
}
