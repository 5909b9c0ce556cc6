/*
 * Connects BindPhoneFragment to its layout. Each constructor step finds a required view by id,
 * casts it into the fragment's field and attaches a listener that forwards to the fragment's
 * handler. The phone and code fields get text watchers that call onTextChanged and onCodeChanged
 * after each edit, and the three buttons get debouncing click listeners. Views and watchers are
 * kept in fields so unbind can detach exactly what was added; unbind works once, and a second call
 * throws.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginbaselibrary.R;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as released.
   */
  private BindPhoneFragment target;

  private View edtPhoneView;
  private TextWatcher edtPhoneTextWatcher;
  private View edtCodeView;
  private TextWatcher edtCodeTextWatcher;
  private View tvGetCodeView;
  private View tvBindView;
  private View tvCountryCodeView;

  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing view in the layout is
    // reported with both.
    view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtPhone' and method 'onTextChanged'");
    target.edtPhone = Utils.castView(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    edtPhoneView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on the
    // handler; the other two methods do nothing.
    edtPhoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(edtPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_code, "field 'edtCode' and method 'onCodeChanged'");
    target.edtCode = Utils.castView(view, R.id.edt_code, "field 'edtCode'", EditText.class);
    edtCodeView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onGetCodeClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // DebouncingOnClickListener merges rapid repeat clicks into a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_now, "field 'tvBind' and method 'onBindPhone'");
    target.tvBind = Utils.castView(view, R.id.tv_bind_now, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindPhone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onCountryCodeClick'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryCodeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field and then clearing it makes any second unbind hit the check and throw.
    BindPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views after unbind.
    target.edtPhone = null;
    target.edtCode = null;
    target.tvGetCode = null;
    target.tvBind = null;
    target.tvCountryCode = null;

    ((TextView) edtPhoneView).removeTextChangedListener(edtPhoneTextWatcher);
    // Removes the same watcher instance that was registered, then drops the references.
    edtPhoneTextWatcher = null;
    edtPhoneView = null;
    ((TextView) edtCodeView).removeTextChangedListener(edtCodeTextWatcher);
    edtCodeTextWatcher = null;
    edtCodeView = null;
    // Click listeners are cleared before the view references are dropped.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
  }
}
