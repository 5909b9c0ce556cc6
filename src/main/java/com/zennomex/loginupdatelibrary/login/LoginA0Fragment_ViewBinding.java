/*
 * Connects the views of a login fragment's layout to the fields and handler methods of a
 * LoginA0Fragment, and later detaches them again. The constructor looks up each view by resource
 * id, stores it in the fragment, and attaches text watchers, click listeners or a checked-change
 * listener that call back into the fragment. Views that carry a listener are also kept in this
 * class's own fields, so unbind can remove those listeners after the fragment's fields have been
 * cleared. Build the binding once with the inflated root view, and call unbind exactly once when
 * those views are no longer used.
 */
package com.zennomex.loginupdatelibrary.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginupdatelibrary.R;

/**
 * Implements ButterKnife's Unbinder, so callers can release every binding through the single
 * unbind method.
 */
public class LoginA0Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives views and callbacks. It is non-null from construction until unbind,
   * and null afterwards, which is how a second unbind is detected.
   */
  private LoginA0Fragment target;

  /**
   * Private copies of each view that has a listener. The fragment's own fields are nulled first in
   * unbind, so these copies are the only way to reach the views and detach their listeners. Each
   * TextWatcher is kept with its view so the same instance can be passed to
   * removeTextChangedListener.
   */
  private View etAccountView;
  private TextWatcher etAccountTextWatcher;
  private View etPasswordView;
  private TextWatcher etPasswordTextWatcher;
  private View btnLoginView;
  private View tvForgetPasswordView;
  private View tvRegistView;
  private View ivLoginQqView;
  private View ivLoginWeChatView;
  private View ivLoginWeiboView;
  private View ivAccountCancelView;
  private View tvMobileCodeView;
  private View tvCountryCodeView;
  private View rltMicrosoftView;
  private View ivPasswordCancelView;
  private View cbPwdHideShowView;

  /**
   * Every lookup is required, so the source layout must contain all of these ids with compatible
   * view types. A missing id or a wrong type throws IllegalStateException partway through, leaving
   * only the fields before it assigned.
   */
  public LoginA0Fragment_ViewBinding(final LoginA0Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast; the quoted description is used only
    // in the exception message when the view is missing or has the wrong type.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    // For a view that is both a field and a listener target, the lookup and the cast are split so
    // the raw View can also be stored and used for the listener.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'edtAccount' and method 'onAccountChanged'");
    target.edtAccount = Utils.castView(view, R.id.et_account, "field 'edtAccount'", EditText.class);
    etAccountView = view;
    // Only afterTextChanged forwards to the fragment. It receives the full Editable after each
    // edit, including edits made through setText, so onAccountChanged sees the final text rather
    // than a change range.
    etAccountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Uses the final constructor parameter, not this.target, so the callback still reaches the
        // fragment if it ever runs after unbind has cleared the field.
        target.onAccountChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etAccountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'edtPassword' and method 'onPasswordChanged'");
    target.edtPassword = Utils.castView(view, R.id.et_password, "field 'edtPassword'", EditText.class);
    etPasswordView = view;
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Same pattern as the account field: the password handler gets the whole current text
        // after every change.
        target.onPasswordChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one's click
    // cycle finishes. This guards against starting the login twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPassword'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPassword(v);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_image_logo, "field 'ivLogo'", ImageView.class);
    target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_welcome_msg, "field 'tvWelcomeMsg'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_regist_account, "field 'tvRegist' and method 'onRegister'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist_account, "field 'tvRegist'", TextView.class);
    tvRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onRegister takes no arguments, so the clicked view is dropped here, unlike the handlers
        // that receive v.
        target.onRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'ivLoginQQ' and method 'loginByQQ'");
    target.ivLoginQQ = Utils.castView(view, R.id.login_iv_qq, "field 'ivLoginQQ'", ImageView.class);
    ivLoginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each third-party login icon gets its own debounced listener that calls a no-argument
        // method on the fragment.
        target.loginByQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weixin, "field 'ivLoginWeChat' and method 'loginByWeChat'");
    target.ivLoginWeChat = Utils.castView(view, R.id.login_iv_weixin, "field 'ivLoginWeChat'", ImageView.class);
    ivLoginWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'ivLoginWeibo' and method 'loginByWeiBo'");
    target.ivLoginWeibo = Utils.castView(view, R.id.login_iv_weibo, "field 'ivLoginWeibo'", ImageView.class);
    ivLoginWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByWeiBo();
      }
    });
    target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
    // The account clear icon passes the clicked view to onEditAccountCancel.
    view = Utils.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'");
    target.ivAccountCancel = Utils.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'", ImageView.class);
    ivAccountCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAccountCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mobile_code, "field 'tvMobileCode' and method 'onMobileCodeClick'");
    target.tvMobileCode = Utils.castView(view, R.id.tv_mobile_code, "field 'tvMobileCode'", TextView.class);
    tvMobileCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMobileCodeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onCountryCodeClick'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The country code handler ignores which view was tapped, while the mobile code handler
        // above receives it.
        target.onCountryCodeClick();
      }
    });
    target.tvRegisterPre = Utils.findRequiredViewAsType(source, R.id.tv_register_pre, "field 'tvRegisterPre'", TextView.class);
    // DarkLayer is a custom widget from the base library. It is bound as a field only and gets no
    // listener here.
    target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
    // The clickable area for this login option is the whole RelativeLayout. The two ImageViews
    // bound just after it are plain fields inside that area.
    view = Utils.findRequiredView(source, R.id.rlt_microsoft, "field 'rltMicrosoft' and method 'onMSLogin'");
    target.rltMicrosoft = Utils.castView(view, R.id.rlt_microsoft, "field 'rltMicrosoft'", RelativeLayout.class);
    rltMicrosoftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMSLogin(v);
      }
    });
    target.ivMSDefault = Utils.findRequiredViewAsType(source, R.id.login_iv_microsoft_default, "field 'ivMSDefault'", ImageView.class);
    target.ivMSSelf = Utils.findRequiredViewAsType(source, R.id.login_iv_ms_self, "field 'ivMSSelf'", ImageView.class);
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
    target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'");
    target.ivPasswordCancel = Utils.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'", ImageView.class);
    ivPasswordCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordCancel(v);
      }
    });
    // The show/hide checkbox uses a checked-change listener instead of a click listener, so it has
    // no debounce. It also fires when the checked state is changed from code, not only by a tap.
    view = Utils.findRequiredView(source, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'");
    target.checkBoxHideShow = Utils.castView(view, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow'", CheckBox.class);
    cbPwdHideShowView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the new checked state is forwarded, and the fragment decides how to display the
        // password from it.
        target.onPasswordHideShow(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginA0Fragment target = this.target;
    // Clearing this.target before any other work makes every later call to unbind fail here rather
    // than run on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no reference to any bound view. Fragment code
    // that reads these fields after unbind will get null.
    target.tvAccount = null;
    target.tvPassword = null;
    target.edtAccount = null;
    target.edtPassword = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
    target.ivLogo = null;
    target.tvWelcomeMsg = null;
    target.mRootView = null;
    target.tvRegist = null;
    target.ivLoginQQ = null;
    target.ivLoginWeChat = null;
    target.ivLoginWeibo = null;
    target.tvOtherLogin = null;
    target.ivAccountCancel = null;
    target.tvMobileCode = null;
    target.tvCountryCode = null;
    target.tvRegisterPre = null;
    target.darkLayer = null;
    target.rltMicrosoft = null;
    target.ivMSDefault = null;
    target.ivMSSelf = null;
    target.llPolicy = null;
    target.tvPolicy = null;
    target.cbPolicy = null;
    target.llThirdPartyLogin = null;
    target.ivPasswordCancel = null;
    target.checkBoxHideShow = null;

    ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
    // The watcher is removed through the stored view copy, because target.edtAccount was already
    // set to null above. Passing the stored instance to removeTextChangedListener detaches exactly
    // the watcher this binding added.
    etAccountTextWatcher = null;
    etAccountView = null;
    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordView = null;
    // Setting a null click listener removes the debounced listener, so the view no longer holds a
    // reference back to the fragment.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    tvRegistView.setOnClickListener(null);
    tvRegistView = null;
    ivLoginQqView.setOnClickListener(null);
    ivLoginQqView = null;
    ivLoginWeChatView.setOnClickListener(null);
    ivLoginWeChatView = null;
    ivLoginWeiboView.setOnClickListener(null);
    ivLoginWeiboView = null;
    ivAccountCancelView.setOnClickListener(null);
    ivAccountCancelView = null;
    tvMobileCodeView.setOnClickListener(null);
    tvMobileCodeView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    rltMicrosoftView.setOnClickListener(null);
    rltMicrosoftView = null;
    ivPasswordCancelView.setOnClickListener(null);
    ivPasswordCancelView = null;
    ((CompoundButton) cbPwdHideShowView).setOnCheckedChangeListener(null);
    // All stored views are nulled, so this binding object keeps no reference to the layout once
    // unbind returns.
    cbPwdHideShowView = null;
  }
}
