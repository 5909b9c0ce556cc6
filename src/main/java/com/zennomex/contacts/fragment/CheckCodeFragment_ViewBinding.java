/*
 * Attaches CheckCodeFragment's view fields and handlers to the inflated layout and removes that
 * wiring again. The constructor looks up each id in source, casts it and stores it in the
 * fragment. It then adds text watchers that forward only afterTextChanged to onTextChanged and
 * onCodeChanged, and debouncing click listeners that call onGetCode, onBindPhone and selectCode.
 * It keeps every view that got a listener so unbind can remove exactly what was added; unbind may
 * run only once per binding.
 */
package com.zennomex.contacts.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class CheckCodeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which marks this binding as used up.
   */
  private CheckCodeFragment target;

  /**
   * tvTimer has no listener, so no view is kept for it.
   */
  private View edtNewPhoneView;
  private TextWatcher edtNewPhoneTextWatcher;
  private View edtCodeView;
  private TextWatcher edtCodeTextWatcher;
  private View tvGetCodeView;
  private View tvBindView;
  private View tvCountryCodeView;

  public CheckCodeFragment_ViewBinding(final CheckCodeFragment target, View source) {
    this.target = target;

    View view;
    // The description names the field and method for the error raised when the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.edt_new_phone, "field 'edtNewPhone' and method 'onTextChanged'");
    target.edtNewPhone = Utils.castView(view, R.id.edt_new_phone, "field 'edtNewPhone'", EditText.class);
    edtNewPhoneView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback on the fragment's
    // handlers.
    edtNewPhoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(edtNewPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_code, "field 'edtCode' and method 'onCodeChanged'");
    target.edtCode = Utils.castView(view, R.id.edt_code, "field 'edtCode'", EditText.class);
    edtCodeView = view;
    edtCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onCodeChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(edtCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onGetCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // Rapid repeat taps are dropped, so one tap gives one onGetCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetCode();
      }
    });
    // Needs no handler, so only the fragment field is set.
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_now, "field 'tvBind' and method 'onBindPhone'");
    target.tvBind = Utils.castView(view, R.id.tv_bind_now, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectCode();
      }
    });
  }

  @Override
  public void unbind() {
    CheckCodeFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to these views.
    target.edtNewPhone = null;
    target.edtCode = null;
    target.tvGetCode = null;
    target.tvTimer = null;
    target.tvBind = null;
    target.tvCountryCode = null;

    ((TextView) edtNewPhoneView).removeTextChangedListener(edtNewPhoneTextWatcher);
    edtNewPhoneTextWatcher = null;
    edtNewPhoneView = null;
    ((TextView) edtCodeView).removeTextChangedListener(edtCodeTextWatcher);
    edtCodeTextWatcher = null;
    edtCodeView = null;
    // After this, taps no longer reach the fragment.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
  }
}
