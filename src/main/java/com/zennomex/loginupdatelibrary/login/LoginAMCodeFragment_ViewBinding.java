/*
 * Wires a LoginAMCodeFragment to its inflated layout. The constructor looks up each view by id in
 * source and stores it in the fragment's fields. It also attaches click listeners or text watchers
 * that forward events to the fragment's handler methods. Views that carry a listener are also kept
 * in this object's own fields, because unbind needs the same view, and for the edit texts the same
 * TextWatcher instance, to detach them. Construction happens once the layout exists. unbind may
 * follow only once; after it, the fragment's view fields are null and no event reaches the
 * fragment.
 */
package com.zennomex.loginupdatelibrary.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class LoginAMCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null here is how unbind detects a second call.
   */
  private LoginAMCodeFragment target;

  private View tvNextStepView;

  private View tvGetCaptchaView;

  private View edtPhoneView;

  /**
   * Kept so unbind can pass this exact instance to removeTextChangedListener; a new watcher would
   * not match, and the old one would stay attached.
   */
  private TextWatcher edtPhoneTextWatcher;

  private View edtCaptchaView;

  private TextWatcher edtCaptchaTextWatcher;

  private View tvCountryCodeView;

  private View ivLoginQQView;

  private View ivLoginWeChatView;

  private View ivLoginWeiboView;

  private View tvAccountLoginView;

  public LoginAMCodeFragment_ViewBinding(final LoginAMCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from source, so a layout
    // missing any of these views fails construction instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onLoginClick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    // Butter Knife's debouncing listener suppresses rapid repeated taps, so a quick double tap
    // calls onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    tvGetCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtPhone' and method 'onPhoneChanged'");
    target.edtPhone = Utils.castView(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    edtPhoneView = view;
    // Only afterTextChanged forwards anything, and the other two callbacks are empty, so
    // onPhoneChanged receives the whole Editable once per edit, after the edit has been applied.
    edtPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onCodeChanged'");
    target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    edtCaptchaView = view;
    edtCaptchaTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(edtCaptchaTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
    // No handler is bound to this container, so it is only looked up and cast, and nothing for it
    // is kept here for unbind.
    target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'ivLoginQQ' and method 'onLoginQQ'");
    target.ivLoginQQ = Utils.castView(view, R.id.login_iv_qq, "field 'ivLoginQQ'", ImageView.class);
    ivLoginQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginQQ(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weixin, "field 'ivLoginWeChat' and method 'onLoginWechat'");
    target.ivLoginWeChat = Utils.castView(view, R.id.login_iv_weixin, "field 'ivLoginWeChat'", ImageView.class);
    ivLoginWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'ivLoginWeibo' and method 'onLoginWeibo'");
    target.ivLoginWeibo = Utils.castView(view, R.id.login_iv_weibo, "field 'ivLoginWeibo'", ImageView.class);
    ivLoginWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWeibo();
      }
    });
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
    // This view has no fragment field, only a click handler, so the description names just the
    // method and no castView call is made.
    view = Utils.findRequiredView(source, R.id.tv_account_login, "method 'onBackLogin'");
    tvAccountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackLogin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginAMCodeFragment target = this.target;
    if (target == null) {
      // A second unbind fails here instead of dereferencing the already-cleared view fields below.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so the binding reads as unbound even if a later step throws.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old layout; fragment code
    // that touches them after this point sees null.
    target.tvNextStep = null;
    target.tvGetCaptcha = null;
    target.edtPhone = null;
    target.edtCaptcha = null;
    target.tvCountryCode = null;
    target.llThirdPartyLogin = null;
    target.ivLoginQQ = null;
    target.ivLoginWeChat = null;
    target.ivLoginWeibo = null;
    target.llPolicy = null;
    target.tvPolicy = null;
    target.cbPolicy = null;

    // Each listener is detached before its reference is dropped, because the view may outlive this
    // object and a lingering listener would still call into the fragment.
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
    tvGetCaptchaView.setOnClickListener(null);
    tvGetCaptchaView = null;
    ((TextView) edtPhoneView).removeTextChangedListener(edtPhoneTextWatcher);
    // The watcher was removed above before this field is nulled, since removal needs the original
    // instance.
    edtPhoneTextWatcher = null;
    edtPhoneView = null;
    ((TextView) edtCaptchaView).removeTextChangedListener(edtCaptchaTextWatcher);
    edtCaptchaTextWatcher = null;
    edtCaptchaView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    ivLoginQQView.setOnClickListener(null);
    ivLoginQQView = null;
    ivLoginWeChatView.setOnClickListener(null);
    ivLoginWeChatView = null;
    ivLoginWeiboView.setOnClickListener(null);
    ivLoginWeiboView = null;
    tvAccountLoginView.setOnClickListener(null);
    tvAccountLoginView = null;
  }
}
