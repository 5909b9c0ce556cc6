/*
 * Entry screen for single sign-on. On bind it adjusts the dark overlay, hides the logo, shows the
 * welcome text and shows each third-party login icon according to the base class's enable flags.
 * Every login button, the main one or a QQ, WeChat or Weibo icon, goes through policyHelper with
 * the policy checkbox and passes the actual login start as a callback. The main button pushes a
 * LoginSSOFragment. Microsoft login results either go to startMicrosoftLogin or just dismiss the
 * loading indicator.
 */
package com.zennomex.loginupdatelibrary.login;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginbaselibrary.IMicroLoginCallback;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

public class LoginEnterSSOFragment extends BaseLoginFragment implements IBaseLoginFragment, IMicroLoginCallback {
    public static LoginEnterSSOFragment newInstance() {
        return new LoginEnterSSOFragment();
    }

    @BindView(R2.id.iv_image_logo)
    ImageView ivLogo;

    @BindView(R2.id.tv_welcome_msg)
    TextView tvWelcomeMsg;

    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;

    @BindView(R2.id.ll_third_party_login)
    LinearLayout llThirdPartyLogin;

    @BindView(R2.id.login_iv_qq)
    ImageView ivLoginQQ;

    @BindView(R2.id.login_iv_weixin)
    ImageView ivLoginWeChat;

    @BindView(R2.id.login_iv_weibo)
    ImageView ivLoginWeibo;

    @BindView(R2.id.ll_policy)
    LinearLayout llPolicy;

    @BindView(R2.id.tv_policy)
    TextView tvPolicy;

    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The overlay is made visible only when this screen's background is not dark and the
        // system is in dark mode; otherwise its visibility from the layout is left as is.
        if (!isDarkBackground()) {
            if (Utils.isDarkModeStatus(getContext())) {
                darkLayer.setVisibility(View.VISIBLE);
            }
        }
        ivLogo.setVisibility(View.GONE);
        tvWelcomeMsg.setVisibility(View.VISIBLE);
        initThirdPartyLogin();
        policyHelper.setPolicyView(llPolicy, tvPolicy);
    }

    private void initThirdPartyLogin() {
        // The container and each icon are switched independently, so a visible icon inside a GONE
        // container still does not show.
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.login_iv_qq)
    void onLoginQQ(View view) {
        // The login itself runs only inside this callback, so policyHelper, given cbPolicy,
        // decides whether and when it starts.
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> {
            startLoginByQQ();
        });
    }

    @OnClick(R2.id.login_iv_weibo)
    void onLoginWeibo() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> {
            startLoginByWeiBo();
        });
    }

    @OnClick(R2.id.login_iv_weixin)
    void onLoginWechat() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> {
            startLoginByWeChat();
        });
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar text is used over a light background, and light text over a dark one.
        ImmersionBar.with(this).statusBarDarkFont(!isDarkBackground()).init();
    }

    @OnClick(R2.id.btn_login)
    void onLoginClick(View view) {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> {
            startLoginNormally();
        });
    }

    private void startLoginNormally() {
        start(LoginSSOFragment.newInstance());
    }

    @Override
    protected void onLoginComplete(boolean success) {
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_login_enter_sso;
    }

    @Override
    public void onMicroLoginSuccess(String code, String credential) {
        startMicrosoftLogin(code, credential);
    }

    @Override
    public void onMicroLoginError(int requestCode, String error) {
        dismissLoading();
    }

    @Override
    public String getLoginAccount() {
        // This screen collects no account name, so it reports none.
        return null;
    }
}
