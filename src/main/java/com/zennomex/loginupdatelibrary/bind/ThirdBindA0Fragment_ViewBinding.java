/*
 * Connects ThirdBindA0Fragment to its inflated layout: it looks up each view by id, stores it in
 * the fragment's field and routes that view's events to a fragment method. Clicks go through
 * DebouncingOnClickListener, text edits through TextWatchers that forward only afterTextChanged,
 * and the checkbox through an OnCheckedChangeListener. Each view is also kept here so that unbind
 * can remove those listeners and clear the fragment's fields. The constructor needs the views to
 * exist in source, and unbind may run only once per binding.
 */
package com.zennomex.loginupdatelibrary.bind;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class ThirdBindA0Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ThirdBindA0Fragment target;

  /**
   * Kept only so that unbind can detach the listeners attached to each view.
   */
  private View countryCodeView;
  private View accountView;
  private TextWatcher accountViewTextWatcher;
  private View passwordView;
  private TextWatcher passwordViewTextWatcher;
  private View loginButtonView;
  private View accountCancelView;
  private View passwordCancelView;
  private View hideShowView;

  public ThirdBindA0Fragment_ViewBinding(final ThirdBindA0Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description names the
    // field and method to make that error readable.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    countryCodeView = view;
    // The debouncing listener ignores a second click that arrives before it resets, so a quick
    // double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtAccount' and method 'onAccountChanged'");
    target.edtAccount = Utils.castView(view, R.id.edt_phone, "field 'edtAccount'", EditText.class);
    accountView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback requested for
    // onAccountChanged.
    accountViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAccountChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(accountViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onPasswordChanged'");
    target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
    passwordView = view;
    // Kept in a field because removing a TextWatcher needs the same instance that was added.
    passwordViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPasswordChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onBindClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, as onBindClick takes a View parameter.
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'");
    target.ivAccountCancel = Utils.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'", ImageView.class);
    accountCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAccountCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'");
    target.ivPasswordCancel = Utils.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'", ImageView.class);
    passwordCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'");
    target.checkBoxHideShow = Utils.castView(view, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow'", CheckBox.class);
    hideShowView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state is handed to onPasswordHideShow as its show flag.
        target.onPasswordHideShow(p1);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdBindA0Fragment target = this.target;
    // Calling unbind twice fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views.
    target.tvCountryCode = null;
    target.edtAccount = null;
    target.edtPassword = null;
    target.btnLogin = null;
    target.ivAccountCancel = null;
    target.ivPasswordCancel = null;
    target.checkBoxHideShow = null;

    // Detaching each listener stops the views from calling back into the fragment after unbinding.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    ((TextView) accountView).removeTextChangedListener(accountViewTextWatcher);
    // The watcher reference is cleared only after it has been removed from the view.
    accountViewTextWatcher = null;
    accountView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordViewTextWatcher);
    passwordViewTextWatcher = null;
    passwordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    accountCancelView.setOnClickListener(null);
    accountCancelView = null;
    passwordCancelView.setOnClickListener(null);
    passwordCancelView = null;
    ((CompoundButton) hideShowView).setOnCheckedChangeListener(null);
    hideShowView = null;
  }
}
