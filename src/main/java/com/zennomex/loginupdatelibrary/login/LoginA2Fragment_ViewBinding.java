/*
 * Wires a LoginA2Fragment to the views of an inflated layout and later removes that wiring,
 * following ButterKnife's binder pattern. The constructor looks up each required view by id in
 * source and stores it in the fragment's fields. It also attaches text watchers, debouncing click
 * listeners and a checked-change listener, each of which forwards user input to a method on the
 * fragment. Views that carry a listener are also held in this binder's own fields, so unbind can
 * detach exactly those listeners after it has nulled the fragment's fields. unbind is meant to run
 * once after construction, and a second call throws.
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
 * Implements Unbinder so that whoever owns the fragment can release every bound view reference and
 * listener with one unbind call.
 */
public class LoginA2Fragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind treats null here as proof that the binding
   * was already cleared.
   */
  private LoginA2Fragment target;

  /**
   * Kept so unbind can remove this exact watcher instance, because removeTextChangedListener needs
   * the same object that was added.
   */
  private TextWatcher accountTextWatcher;

  /**
   * Holds the account field as a plain View, separate from target.edtAccount, because unbind nulls
   * the fragment's field before it removes the watcher.
   */
  private View accountView;

  private TextWatcher passwordTextWatcher;

  private View passwordView;

  /**
   * Each click-listener view is stored here for the same reason: the fragment's copy is already
   * null when unbind detaches the listener.
   */
  private View loginButtonView;

  private View forgetPasswordView;

  private View registView;

  private View qqView;

  private View weChatView;

  private View weiboView;

  private View microsoftView;

  private View accountCancelView;

  private View passwordCancelView;

  /**
   * Stored as a View and cast to CompoundButton both when the checked-change listener is set and
   * when it is removed.
   */
  private View hideShowView;

  /**
   * findRequiredView and castView throw when an id is absent or has another view type, and the
   * quoted text names the field and method in that message, so source must contain every id used
   * below.
   */
  public LoginA2Fragment_ViewBinding(final LoginA2Fragment target, View source) {
    this.target = target;

    View view;
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    // Looked up as a plain View first, so the same instance is both cast into edtAccount and kept
    // in accountView for the watcher.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'edtAccount' and method 'onAccountChanged'");
    target.edtAccount = Utils.castView(view, R.id.et_account, "field 'edtAccount'", EditText.class);
    accountView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are empty, so
    // onAccountChanged receives the whole text once each edit has been applied.
    accountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAccountChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(accountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'edtPassword' and method 'onPasswordChanged'");
    target.edtPassword = Utils.castView(view, R.id.et_password, "field 'edtPassword'", EditText.class);
    passwordView = view;
    // Same pattern as the account watcher, passing the edited password text to onPasswordChanged.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPasswordChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    loginButtonView = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(loginButtonView, R.id.btn_login, "field 'btnLogin'", Button.class);
    // DebouncingOnClickListener drops clicks that follow too closely, so a fast double tap reaches
    // onLogin only once.
    loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    forgetPasswordView = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPassword'");
    target.tvForgetPassword = Utils.castView(forgetPasswordView, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    forgetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPassword(p0);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_image_logo, "field 'ivLogo'", ImageView.class);
    target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_welcome_msg, "field 'tvWelcomeMsg'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRootView'", RelativeLayout.class);
    // onRegister takes no argument, so the clicked view is dropped here; the same holds for the
    // three social-login handlers and onMSLogin below.
    registView = Utils.findRequiredView(source, R.id.tv_regist_account, "field 'tvRegist' and method 'onRegister'");
    target.tvRegist = Utils.castView(registView, R.id.tv_regist_account, "field 'tvRegist'", TextView.class);
    registView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
    qqView = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'ivLoginQQ' and method 'loginByQQ'");
    target.ivLoginQQ = Utils.castView(qqView, R.id.login_iv_qq, "field 'ivLoginQQ'", ImageView.class);
    qqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByQQ();
      }
    });
    weChatView = Utils.findRequiredView(source, R.id.login_iv_weixin, "field 'ivLoginWeChat' and method 'loginByWeChat'");
    target.ivLoginWeChat = Utils.castView(weChatView, R.id.login_iv_weixin, "field 'ivLoginWeChat'", ImageView.class);
    weChatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByWeChat();
      }
    });
    weiboView = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'ivLoginWeibo' and method 'loginByWeiBo'");
    target.ivLoginWeibo = Utils.castView(weiboView, R.id.login_iv_weibo, "field 'ivLoginWeibo'", ImageView.class);
    weiboView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByWeiBo();
      }
    });
    target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
    target.tvRegisterPre = Utils.findRequiredViewAsType(source, R.id.tv_register_pre, "field 'tvRegisterPre'", TextView.class);
    target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
    // The whole RelativeLayout carries the click for onMSLogin, while ivMSDefault and ivMSSelf
    // inside it are bound without listeners.
    microsoftView = Utils.findRequiredView(source, R.id.rlt_microsoft, "field 'rltMicrosoft' and method 'onMSLogin'");
    target.rltMicrosoft = Utils.castView(microsoftView, R.id.rlt_microsoft, "field 'rltMicrosoft'", RelativeLayout.class);
    microsoftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMSLogin();
      }
    });
    target.ivMSDefault = Utils.findRequiredViewAsType(source, R.id.login_iv_microsoft_default, "field 'ivMSDefault'", ImageView.class);
    target.ivMSSelf = Utils.findRequiredViewAsType(source, R.id.login_iv_ms_self, "field 'ivMSSelf'", ImageView.class);
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
    target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
    // Unlike the social-login icons, both cancel icons pass the clicked view through to their
    // handlers.
    accountCancelView = Utils.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'");
    target.ivAccountCancel = Utils.castView(accountCancelView, R.id.iv_account_cancel, "field 'ivAccountCancel'", ImageView.class);
    accountCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAccountCancel(p0);
      }
    });
    passwordCancelView = Utils.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'");
    target.ivPasswordCancel = Utils.castView(passwordCancelView, R.id.iv_password_cancel, "field 'ivPasswordCancel'", ImageView.class);
    passwordCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordCancel(p0);
      }
    });
    hideShowView = Utils.findRequiredView(source, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'");
    target.checkBoxHideShow = Utils.castView(hideShowView, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow'", CheckBox.class);
    ((CompoundButton) hideShowView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Only the new checked state reaches onPasswordHideShow; the button argument is dropped.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPasswordHideShow(p1);
      }
    });
  }

  /**
   * target is read into a local and the field nulled before any other work, so a repeated call
   * throws IllegalStateException instead of touching fields that are already cleared.
   */
  @Override
  public void unbind() {
    LoginA2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views of a hierarchy it no longer
    // shows.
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
    target.tvRegisterPre = null;
    target.darkLayer = null;
    target.rltMicrosoft = null;
    target.ivMSDefault = null;
    target.ivMSSelf = null;
    target.llPolicy = null;
    target.tvPolicy = null;
    target.cbPolicy = null;
    target.llThirdPartyLogin = null;
    target.ivAccountCancel = null;
    target.ivPasswordCancel = null;
    target.checkBoxHideShow = null;

    ((TextView) accountView).removeTextChangedListener(accountTextWatcher);
    // The watcher was removed on the line above, so dropping both references leaves the account
    // field with no path back to the fragment.
    accountTextWatcher = null;
    accountView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    // Clearing each listener stops views that outlive the binding from calling handlers on a
    // fragment whose view fields are now null.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    registView.setOnClickListener(null);
    registView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    weChatView.setOnClickListener(null);
    weChatView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    microsoftView.setOnClickListener(null);
    microsoftView = null;
    accountCancelView.setOnClickListener(null);
    accountCancelView = null;
    passwordCancelView.setOnClickListener(null);
    passwordCancelView = null;
    ((CompoundButton) hideShowView).setOnCheckedChangeListener(null);
    hideShowView = null;
  }
}
