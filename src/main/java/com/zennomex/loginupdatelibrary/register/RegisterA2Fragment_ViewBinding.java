/*
 * Connects RegisterA2Fragment's fields and handlers to its layout. The constructor finds each
 * required view in source and casts it into the matching field. It attaches click listeners to the
 * two buttons and text watchers to the two inputs, which forward to the fragment's handlers. It
 * keeps those views and watchers so unbind can detach them. unbind may run only once, and
 * afterwards the fragment's view fields are null.
 */
package com.zennomex.loginupdatelibrary.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class RegisterA2Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private RegisterA2Fragment target;

  /**
   * This view reference is kept so that unbind can remove the listener attached in the
   * constructor.
   */
  private View view7f0b025b;

  private View view7f0b0251;

  private View view7f0b00da;

  /**
   * The watcher is kept with its view because removeTextChangedListener needs the same instance
   * that was added.
   */
  private TextWatcher view7f0b00daTextWatcher;

  private View view7f0b00d3;

  private TextWatcher view7f0b00d3TextWatcher;

  public RegisterA2Fragment_ViewBinding(final RegisterA2Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type.
    // A layout that drops one of these ids therefore fails at bind time.
    target.rltEmail = Utils.findRequiredViewAsType(source, R.id.rlt_email, "field 'rltEmail'", RelativeLayout.class);
    target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    view7f0b025b = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it resets, so a double tap
    // does not call onNextStep twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    view7f0b0251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onEmailChanged'");
    target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", EditText.class);
    view7f0b00da = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
    // onEmailChanged. The other two callbacks are left empty.
    view7f0b00daTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onEmailChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b00daTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onCodeChanged'");
    target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    view7f0b00d3 = view;
    view7f0b00d3TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onCodeChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b00d3TextWatcher);
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterA2Fragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltEmail = null;
    target.rltCode = null;
    target.tvNextStep = null;
    target.tvGetCaptcha = null;
    target.edtEmail = null;
    target.edtCaptcha = null;
    target.llPolicy = null;
    target.tvPolicy = null;
    target.cbPolicy = null;

    // Listeners are detached so these views no longer hold references into the fragment after
    // unbinding.
    view7f0b025b.setOnClickListener(null);
    view7f0b025b = null;
    view7f0b0251.setOnClickListener(null);
    view7f0b0251 = null;
    ((TextView) view7f0b00da).removeTextChangedListener(view7f0b00daTextWatcher);
    view7f0b00daTextWatcher = null;
    view7f0b00da = null;
    ((TextView) view7f0b00d3).removeTextChangedListener(view7f0b00d3TextWatcher);
    view7f0b00d3TextWatcher = null;
    view7f0b00d3 = null;
  }
}
