/*
 * Connects CheckPhoneFragment's fields and handlers to its layout. The constructor finds each
 * required view by id, stores it in the fragment field, and attaches debounced click listeners for
 * get-captcha and next-step, plus a text watcher that sends afterTextChanged to onSmsCodeChanged.
 * unbind undoes this, clearing the fields and removing the listeners. It keeps the listened-to
 * views in its own fields so the listeners can still be removed after the fragment's references
 * are nulled.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginbaselibrary.R;

public class CheckPhoneFragment_ViewBinding implements Unbinder {
  private CheckPhoneFragment target;

  private View getCaptchaClickView;
  private View nextStepClickView;
  private View edtCaptchaView;
  private TextWatcher edtCaptchaTextWatcher;

  public CheckPhoneFragment_ViewBinding(final CheckPhoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, with
    // the quoted text naming the field.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    getCaptchaClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot send two SMS
    // requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCaptcha(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    nextStepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onSmsCodeChanged'");
    target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    edtCaptchaView = view;
    // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback declared on
    // onSmsCodeChanged.
    edtCaptchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void afterTextChanged(Editable p0) {
        target.onSmsCodeChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtCaptchaTextWatcher);
    target.rltError = Utils.findRequiredViewAsType(source, R.id.rlt_error, "field 'rltError'", RelativeLayout.class);
    target.tvErrorContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvErrorContent'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckPhoneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNum = null;
    target.tvGetCaptcha = null;
    target.tvNextStep = null;
    target.edtCaptcha = null;
    target.rltError = null;
    target.tvErrorContent = null;

    getCaptchaClickView.setOnClickListener(null);
    getCaptchaClickView = null;
    nextStepClickView.setOnClickListener(null);
    nextStepClickView = null;
    ((TextView) edtCaptchaView).removeTextChangedListener(edtCaptchaTextWatcher);
    edtCaptchaTextWatcher = null;
    edtCaptchaView = null;
  }
}
