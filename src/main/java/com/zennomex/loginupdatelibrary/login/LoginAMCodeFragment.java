/*
 * Runs a phone-number and verification-code login screen on top of BaseLoginFragment. The user
 * picks a country code in a separate activity, types a number and taps get captcha. That tap sends
 * the request through getLoginPhoneCaptcha and runs a one-minute countdown on the same button. The
 * captcha returned in onGetLoginCaptchaCode is kept and later passed, together with the typed
 * code, to mobileCodeLogin. The next-step button and each third-party icon hand their login to
 * policyHelper together with cbPolicy, and the results come back through the callbacks that
 * dismiss loading, show toasts or store the access token.
 */
package com.zennomex.loginupdatelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

/**
 * The same literal id is used for edtPhone and onPhoneChanged, and another for edtCaptcha and
 * onCodeChanged; changing one side alone would bind the field and its watcher to different views.
 */
public class LoginAMCodeFragment extends BaseLoginFragment implements IBaseLoginFragment {
    private static final String TAG = "LoginAMCodeFragment";
    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;
    @BindView(R2.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(R2.id.tv_policy)
    TextView tvPolicy;
    @BindView(2131427548)
    EditText edtPhone;
    @BindView(2131427539)
    EditText edtCaptcha;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.login_iv_qq)
    ImageView ivLoginQQ;
    @BindView(R2.id.login_iv_weibo)
    ImageView ivLoginWeibo;
    @BindView(R2.id.login_iv_weixin)
    ImageView ivLoginWeChat;

    @BindView(R2.id.ll_third_party_login)
    LinearLayout llThirdPartyLogin;

    /**
     * Matched in onActivityResult to pick out the result of the country-code picker.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;
    /**
     * Replaced on every get-captcha tap and cancelled on error and in onDestroyView, so its ticks
     * stop writing to the button.
     */
    private CountDownTimer timer;

    /**
     * Null until a captcha request succeeds; startLoginNormally calls mobileCodeLogin only once
     * this is set.
     */
    private LoginCaptcha loginCaptcha;


    public static BaseFragment newInstance() {
        LoginAMCodeFragment fragment = new LoginAMCodeFragment();
        return fragment;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The limit is chosen from the country text the layout starts with, before the cached code
        // is set two lines below; onActivityResult picks the limit again after each selection.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        edtPhone.setText(getCacheAccount());
        tvCountryCode.setText(getCacheInterTelCode());
        initThirdPartyLogin();
        policyHelper.setPolicyView(llPolicy,tvPolicy);
    }


    //影藏不需要显示的Logo
    private void initThirdPartyLogin() {
        // The container and each icon are toggled separately, so a hidden container hides all
        // icons whatever their own flags say.
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.tv_country_code)
    void selectCode() {
        startActivityForResult(new Intent(getActivity(), SelectInternationalCodeActivity.class)
                , REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @OnTextChanged(value = 2131427548, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(Editable s) {
        // Any non-empty number enables the get-captcha button; this check does not look at the
        // digit count.
        if (!StringUtils.isEmpty(s.toString())) {
            tvGetCaptcha.setEnabled(true);
        } else {
            tvGetCaptcha.setEnabled(false);
        }
        changeNextStatus();

    }

    @OnTextChanged(value = 2131427539, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable s) {
        changeNextStatus();
    }

    /**
     * Next is enabled only when both fields hold text; for example, phone "123" with an empty code
     * leaves it disabled.
     */
    private void changeNextStatus() {
        String phone = edtPhone.getText().toString();
        String code = edtCaptcha.getText().toString();
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
            tvNextStep.setEnabled(false);
        } else {
            tvNextStep.setEnabled(true);
        }
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha() {
        // Both enabled and clickable are switched off before the request so a second tap cannot
        // fire; onFinish or onGetLoginCaptCodeError switch them back on.
        tvGetCaptcha.setEnabled(false);
        tvGetCaptcha.setClickable(false);

        String phone = edtPhone.getText().toString();
        String interTelCode = tvCountryCode.getText().toString();

        getLoginPhoneCaptcha(phone, interTelCode);

        // The first tick shows 59999 / 1000 = 59, so the label reads 59s and counts down by one
        // each second until onFinish restores the text.
        timer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int curTime = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(curTime + "s");
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
                tvGetCaptcha.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onGetLoginCaptchaCode(LoginCaptcha captcha) {
        Toast(captcha.getMessage());
        this.loginCaptcha = captcha;
    }

    @Override
    public void onGetLoginCaptCodeError(String msg) {
        Toast(msg);
        tvGetCaptcha.setEnabled(true);
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        tvGetCaptcha.setClickable(true);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view is destroyed because the timer's callbacks write to
        // tvGetCaptcha.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @OnClick(R2.id.tv_next_step)
    void onLoginClick(View view) {
        // The login runs as a callback handed to policyHelper along with cbPolicy, not directly
        // from the click.
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginNormally());
    }

    private void startLoginNormally() {
        showLoading();
        // The outcome of mobileCodeLogin comes back through onMobileCodeLoginAccept or
        // onMobileCodeLoginError, and both dismiss the loading shown above.
        if (loginCaptcha != null) {
            mobileCodeLogin(loginCaptcha, edtPhone.getText().toString(), edtCaptcha.getText().toString());
        } else {
            // no captcha was requested yet, so there is no login to wait for
            dismissLoading();
        }

    }

    @Override
    public void onMobileCodeLoginAccept(AccessToken2 accessToken) {
        dismissLoading();
        // onAccessToken is called with null, so whatever follows depends on the token stored on
        // this line.
        Hippius.setAccessToken(accessToken.getAccessToken());
        onAccessToken(null);
    }

    @Override
    public void onMobileCodeLoginError(String errorMsg) {
        dismissLoading();
        Toast(errorMsg);
    }

    @OnClick(2131427894)
    void onBackLogin(View view) {
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled once this fragment has been popped.
        pop();
        return true;
    }

    @OnClick(R2.id.login_iv_qq)
    void onLoginQQ(View view) {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByQQ());
    }

    @OnClick(R2.id.login_iv_weibo)
    void onLoginWeibo() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByWeiBo());
    }

    @OnClick(R2.id.login_iv_weixin)
    void onLoginWechat() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByWeChat());

    }

    @Override
    public String getLoginAccount() {
        return edtPhone.getText().toString();
    }

    @Override
    protected void onLoginComplete(boolean success) {
        // Caches the typed phone with an empty second value, whatever success holds.
        cacheLoginInfo(edtPhone.getText().toString(),"");
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_login_amcode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice may deliver no Intent, so the method returns before
        // reading extras.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String telCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(telCode);
            // Applies the length filter again for the new code: 11 characters for "+86", otherwise
            // 100.
            if ("+86".equals(telCode))
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            else
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        }
    }
}
