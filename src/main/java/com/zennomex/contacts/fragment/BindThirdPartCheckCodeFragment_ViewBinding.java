/*
 * Connects BindThirdPartCheckCodeFragment's view fields, two text watchers and three click
 * handlers to views found under the source view. unbind reverses every step. The constructor looks
 * up each required id, casts it, and assigns it to the fragment. It keeps each view that carries a
 * listener so that unbind can detach the listener after the fragment's fields are nulled.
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

public class BindThirdPartCheckCodeFragment_ViewBinding implements Unbinder {
  private BindThirdPartCheckCodeFragment target;

  /**
   * These view and watcher references exist only so that unbind can detach exactly the listeners
   * added here.
   */
  private View edtNewPhoneView;

  private TextWatcher edtNewPhoneTextWatcher;

  private View edtCodeView;

  private TextWatcher edtCodeTextWatcher;

  private View tvGetCodeView;

  private View tvBindView;

  private View tvCountryCodeView;

  public BindThirdPartCheckCodeFragment_ViewBinding(final BindThirdPartCheckCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // EditText.
    view = Utils.findRequiredView(source, R.id.edt_new_phone, "field 'edtNewPhone' and method 'onTextChanged'");
    target.edtNewPhone = Utils.castView(view, R.id.edt_new_phone, "field 'edtNewPhone'", EditText.class);
    edtNewPhoneView = view;
    // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback the fragment
    // requests; the other two methods do nothing.
    edtNewPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtNewPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_code, "field 'edtCode' and method 'onCodeChanged'");
    target.edtCode = Utils.castView(view, R.id.edt_code, "field 'edtCode'", EditText.class);
    edtCodeView = view;
    // Same pattern for the code field: each finished edit calls onCodeChanged, which toggles the
    // bind button.
    edtCodeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(edtCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onGetCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // Debounced so rapid repeat taps are swallowed; each accepted tap calls onGetCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCode();
      }
    });
    // The timer has no listener, so no view reference is kept for it.
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_now, "field 'tvBind' and method 'onBindPhone'");
    target.tvBind = Utils.castView(view, R.id.tv_bind_now, "field 'tvBind'", TextView.class);
    tvBindView = view;
    // Forwards taps on the bind button to onBindPhone.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    // Forwards taps on the country-code label to selectCode, which opens the picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
  }

  @Override
  public void unbind() {
    BindThirdPartCheckCodeFragment target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first; listeners are then removed through the views kept
    // here.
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

    // Clearing click listeners stops further taps from reaching the fragment.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
  }
}
