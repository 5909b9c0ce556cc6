/*
 * Connects the login screen's layout to a LoginA1Fragment: the constructor finds each required
 * view under a root view, stores it in the fragment's fields and attaches listeners that forward
 * text edits, clicks and checkbox changes to the fragment's handler methods. The binding keeps the
 * fragment and every view that received a listener, so unbind can later clear the fragment's view
 * fields and detach those listeners. Call unbind once, after the constructor has completed; a
 * second call throws.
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

public class LoginA1Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses null here as the "already cleared"
   * marker.
   */
  private LoginA1Fragment target;

  /**
   * Raw references to the views that got listeners. unbind clears the fragment's fields first, so
   * these references are the only way it can still reach the views to detach their listeners.
   */
  private View boundAccountView;
  /**
   * Kept because removeTextChangedListener only removes a watcher when given this same instance.
   */
  private TextWatcher accountWatcher;
  private View boundPasswordView;
  private TextWatcher passwordWatcher;
  private View boundLoginView;
  private View boundForgetPasswordView;
  private View boundRegistView;
  private View boundQqView;
  private View boundWeChatView;
  private View boundWeiboView;
  private View boundMsView;
  private View boundAccountCancelView;
  private View boundPasswordCancelView;
  private View boundHideShowView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type. If a later
   * lookup fails, the fragment fields and listeners set by earlier lines stay in place.
   */
  public LoginA1Fragment_ViewBinding(final LoginA1Fragment target, View source) {
    this.target = target;

    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    View view;
    // A two-step lookup: the untyped view is stored for unbind and the cast copy goes to the
    // fragment. The description text names both the field and the handler so a failure message can
    // point to either one.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'edtAccount' and method 'onAccountChanged'");
    target.edtAccount = Utils.castView(view, R.id.et_account, "field 'edtAccount'", EditText.class);
    boundAccountView = view;
    // Only afterTextChanged forwards anything. onAccountChanged therefore receives the whole
    // buffer after every edit, including an edit that empties it, and never sees the changed
    // range.
    accountWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onAccountChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(accountWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'edtPassword' and method 'onPasswordChanged'");
    target.edtPassword = Utils.castView(view, R.id.et_password, "field 'edtPassword'", EditText.class);
    boundPasswordView = view;
    passwordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onPasswordChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    // The login button passes the clicked view to onLogin; the register, QQ, WeChat, Weibo and
    // Microsoft handlers below take no arguments.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    boundLoginView = view;
    // ButterKnife's debouncing listener ignores further clicks on any bound view until the first
    // pending click has been dispatched, so a rapid double tap produces one onLogin call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPassword'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    boundForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPassword(v);
      }
    });
    // Views with no handler are only looked up and assigned to the fragment. They get no
    // bound-view field, because unbind only has to null the fragment's reference to them.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_image_logo, "field 'ivLogo'", ImageView.class);
    target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_welcome_msg, "field 'tvWelcomeMsg'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_regist_account, "field 'tvRegist' and method 'onRegister'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist_account, "field 'tvRegist'", TextView.class);
    boundRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'ivLoginQQ' and method 'loginByQQ'");
    target.ivLoginQQ = Utils.castView(view, R.id.login_iv_qq, "field 'ivLoginQQ'", ImageView.class);
    boundQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weixin, "field 'ivLoginWeChat' and method 'loginByWeChat'");
    target.ivLoginWeChat = Utils.castView(view, R.id.login_iv_weixin, "field 'ivLoginWeChat'", ImageView.class);
    boundWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'ivLoginWeibo' and method 'loginByWeiBo'");
    target.ivLoginWeibo = Utils.castView(view, R.id.login_iv_weibo, "field 'ivLoginWeibo'", ImageView.class);
    boundWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByWeiBo();
      }
    });
    target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
    // The Microsoft entry is bound on its RelativeLayout container, so a tap anywhere inside it
    // reaches onMSLogin. The two image views inside it are bound only as fields.
    view = Utils.findRequiredView(source, R.id.rlt_microsoft, "field 'rltMicrosoft' and method 'onMSLogin'");
    target.rltMicrosoft = Utils.castView(view, R.id.rlt_microsoft, "field 'rltMicrosoft'", RelativeLayout.class);
    boundMsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMSLogin();
      }
    });
    target.ivMSDefault = Utils.findRequiredViewAsType(source, R.id.login_iv_microsoft_default, "field 'ivMSDefault'", ImageView.class);
    target.ivMSSelf = Utils.findRequiredViewAsType(source, R.id.login_iv_ms_self, "field 'ivMSSelf'", ImageView.class);
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
    target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'");
    target.ivAccountCancel = Utils.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'", ImageView.class);
    boundAccountCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAccountCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'");
    target.ivPasswordCancel = Utils.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'", ImageView.class);
    boundPasswordCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordCancel(v);
      }
    });
    // The show/hide toggle uses a checked-change listener rather than a click listener. It is not
    // debounced and also fires when the fragment calls setChecked with a new state.
    view = Utils.findRequiredView(source, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'");
    target.checkBoxHideShow = Utils.castView(view, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow'", CheckBox.class);
    boundHideShowView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the new checked state is forwarded. For example, checking the box calls
        // onPasswordHideShow(true).
        target.onPasswordHideShow(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginA1Fragment target = this.target;
    // For example, calling unbind twice throws on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.llContainer = null;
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
    ((TextView) boundAccountView).removeTextChangedListener(accountWatcher);
    accountWatcher = null;
    boundAccountView = null;
    ((TextView) boundPasswordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    boundPasswordView = null;
    // Each clickable view has its listener replaced with null. This drops the listener's reference
    // to the fragment held in target.
    boundLoginView.setOnClickListener(null);
    boundLoginView = null;
    boundForgetPasswordView.setOnClickListener(null);
    boundForgetPasswordView = null;
    boundRegistView.setOnClickListener(null);
    boundRegistView = null;
    boundQqView.setOnClickListener(null);
    boundQqView = null;
    boundWeChatView.setOnClickListener(null);
    boundWeChatView = null;
    boundWeiboView.setOnClickListener(null);
    boundWeiboView = null;
    boundMsView.setOnClickListener(null);
    boundMsView = null;
    boundAccountCancelView.setOnClickListener(null);
    boundAccountCancelView = null;
    boundPasswordCancelView.setOnClickListener(null);
    boundPasswordCancelView = null;
    ((CompoundButton) boundHideShowView).setOnCheckedChangeListener(null);
    boundHideShowView = null;
  }
}
