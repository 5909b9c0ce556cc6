/*
 * Runs a phone-number-and-password login screen. It binds its views with ButterKnife, restores the
 * cached account and international dialing code, shows or hides third-party login entries from
 * base-class flags, and routes every login action through policyHelper with the policy checkbox.
 * Text listeners on the two fields keep the labels, clear icons and login button state in step.
 * Pressing login checks that the account is numeric, disables the button and passes "code-account"
 * with the password to startLogin. The result arrives in onLoginComplete, which re-enables the
 * button and, on success, caches the credentials and dialing code.
 */
package com.zennomex.loginupdatelibrary.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginbaselibrary.IMicroLoginCallback;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import java.util.Iterator;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

public class LoginA0Fragment extends BaseLoginFragment implements IBaseLoginFragment, IMicroLoginCallback {
    private static final String TAG = "LoginA0Fragment";
    /**
     * Login button text colour on dark backgrounds, parsed by Color.parseColor as ARGB, so the
     * leading FF means fully opaque.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";
    /**
     * Request code for the country picker, matched in onActivityResult to tell its result apart
     * from other activity results.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;

    @BindView(R2.id.rl_container)
    RelativeLayout mRootView;
    @BindView(R2.id.et_account)
    EditText edtAccount;
    @BindView(R2.id.et_password)
    EditText edtPassword;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.tv_password)
    TextView tvPassword;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.tv_regist_account)
    TextView tvRegist;
    @BindView(R2.id.cb_pwd_hide_show)
    CheckBox checkBoxHideShow;
    @BindView(R2.id.iv_image_logo)
    ImageView ivLogo;
    @BindView(R2.id.ll_third_party_login)
    LinearLayout llThirdPartyLogin;
    @BindView(R2.id.login_iv_qq)
    ImageView ivLoginQQ;
    @BindView(R2.id.login_iv_weixin)
    ImageView ivLoginWeChat;
    @BindView(R2.id.login_iv_weibo)
    ImageView ivLoginWeibo;
    @BindView(R2.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.tv_welcome_msg)
    TextView tvWelcomeMsg;
    @BindView(R2.id.tv_register_pre)
    TextView tvRegisterPre;
    @BindView(R2.id.tv_mobile_code)
    TextView tvMobileCode;
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;
    @BindView(R2.id.tv_other_login)
    TextView tvOtherLogin;
    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;
    @BindView(R2.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(2131427942)
    TextView tvPolicy;
    /**
     * Microsoft entry: ivMSDefault is the built-in icon, and ivMSSelf replaces it only when a
     * custom drawable resolves in initThirdPartyLogin.
     */
    @BindView(R2.id.rlt_microsoft)
    RelativeLayout rltMicrosoft;
    @BindView(R2.id.login_iv_microsoft_default)
    ImageView ivMSDefault;
    @BindView(R2.id.login_iv_ms_self)
    ImageView ivMSSelf;

    public static LoginA0Fragment newInstance() {
        return new LoginA0Fragment();
    }

    @Override
    public String getLoginAccount() {
        // Returns the bare account text without the dialing-code prefix that onLogin adds before
        // calling startLogin.
        return edtAccount.getText().toString();
    }

    @Override
    protected void onLoginComplete(final boolean success) {
        // Posted with runOnUiThread so the views are touched on the main thread whichever thread
        // reports the result.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(true);
                    // Caches the current field contents, so they must not be cleared before this
                    // runs.
                    cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
                    cacheInterTelCode(tvCountryCode.getText().toString());
                }
            }
        });

    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);

        // A dark background takes precedence; the dark-mode overlay is shown only when the
        // background is not already dark.
        if (isDarkBackground()) {
            setDarkIcon();
        } else if (Utils.isDarkModeStatus(getContext())) {
            darkLayer.setVisibility(View.VISIBLE);
        }

        edtAccount.requestFocus();
        edtAccount.setSelection(edtAccount.getText().length());
        tvForgetPassword.setVisibility(isForgetPasswordEnable() ? View.VISIBLE : View.GONE);

        // A null cached account leaves the field untouched; otherwise the cursor is moved to the
        // end of the restored text.
        String cacheAccount = getCacheAccount();
        if (null != cacheAccount) {
            edtAccount.setText(cacheAccount);
            edtAccount.setSelection(cacheAccount.length());
        }
        String interCode = getCacheInterTelCode();
        if (!StringUtils.isEmpty(interCode)) {
            tvCountryCode.setText(interCode);
        }
        // Runs after the cached code is restored, so a cached "+86" limits input to 11 characters;
        // any other code, or an unset one, allows 100.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }

        ivLogo.setVisibility(View.GONE);
        tvWelcomeMsg.setVisibility(View.VISIBLE);

        initThirdPartyLogin();

        // Registers this fragment so that onMicroLoginSuccess and onMicroLoginError receive the
        // Microsoft sign-in results.
        if (isMicrosoftLoginEnable()) {
            setMicrosoftCallback(this);
        }

        String title = getThirdPartTitle();
        if (!StringUtils.isEmpty(title)) {
            tvOtherLogin.setText(title);
        }
        // Hands the policy container and text to policyHelper, which owns their content and the
        // checkbox check used by every login action below.
        policyHelper.setPolicyView(llPolicy, tvPolicy);
    }

    private String getThirdPartTitle() {
        // The embedded JSON holds only a zh_CN entry. For a language string containing "en",
        // optString("en_US", null) finds nothing and the key iterator falls back to zh_CN. For
        // "zh", the lookup is direct. Any other language also takes the first-key fallback. A
        // parse failure returns null, and the caller then keeps the layout's own text.
        String lang = Utils.getLanguageForHeader();
        try {
            JSONObject object = new JSONObject("{\n" +
                    "    \"zh_CN\": \"其他登录方式\"\n" +
                    "}");
            String title = null;
            if (lang.contains("en")) {
                title = object.optString("en_US", null);//有可能获取不到英文或中文

            } else if (lang.contains("zh")){
                title = object.optString("zh_CN", null);//有可能获取不到英文或中文
            }
            if (title == null) {
                Iterator<String> iter = object.keys();
                if (iter.hasNext()) {
                    String key = iter.next();
                    title = object.getString(key);
                }
            }
            return title;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Looks up a drawable by resource name; it returns null with no context. Any non-null result
     * counts as a user-supplied Microsoft icon.
     */
    private Drawable getUserMSIcon() {
        if (getContext() != null) {
            return Utils.getDrawable("logineipa_login_microsoft_user", getContext());
        }
        return null;
    }

    @Override
    protected void clearAccount() {
        edtAccount.setText("");
    }

    private void initThirdPartyLogin() {
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);//如果三方登录都不显示, 那llThirdPartyLogin就不显示

        // Each entry follows its own base-class flag, independent of the container flag above.
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
        tvMobileCode.setVisibility(isMobileCodeLoginEnable() ? View.VISIBLE : View.GONE);

        rltMicrosoft.setVisibility(isMicrosoftLoginEnable() ? View.VISIBLE : View.GONE);
        //用户自定义微软登录图标
        Drawable userDrawable = getUserMSIcon();
        // A custom icon hides the default and shows ivMSSelf. Without one only ivMSSelf is hidden,
        // so the default keeps its layout visibility.
        if (userDrawable != null) {
            ivMSDefault.setVisibility(View.GONE);
            ivMSSelf.setVisibility(View.VISIBLE);
            ivMSSelf.setImageDrawable(userDrawable);
        } else {
            ivMSSelf.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeviceStatus(boolean bIsOpen) {
        super.onDeviceStatus(bIsOpen);
        // After the base handling, empties the cached account stored under "sp_login_account" and
        // both fields, so a later onBindView restores no account.
        SPConfig.putString("sp_login_account", "");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each touch makes its field focusable again, undoing the setFocusable(false) below.
        // Returning false lets the EditText still handle the touch, placing the cursor and opening
        // the keyboard.
        edtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtAccount.setFocusableInTouchMode(true);
                return false;
            }
        });

        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtPassword.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Focus goes to the first field that needs input: the account field when it is empty,
        // otherwise the password field. The other field is made unfocusable until it is touched.
        if (StringUtils.isEmpty(edtAccount.getText().toString())) {
            edtAccount.setFocusable(true);
            edtPassword.setFocusable(false);
            edtAccount.setFocusableInTouchMode(true);
            edtAccount.requestFocus();
        } else {
            edtAccount.setFocusable(false);
            edtPassword.setFocusable(true);
            edtPassword.setFocusableInTouchMode(true);
            edtPassword.requestFocus();
        }
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar icons are used only on a light background, so they stay readable against
        // it.
        ImmersionBar.with(this)
                .statusBarDarkFont(!isDarkBackground())
                .init();
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_a0;
    }

    @OnClick(R2.id.tv_regist_account)
    public void onRegister() {
        startRegisterPage();
    }

    @OnClick(R2.id.tv_forget_password)
    void onForgetPassword(View v) {
        startForgetPage();
    }

    @OnClick(R2.id.tv_mobile_code)
    void onMobileCodeClick(View v) {
        // Pushes the mobile-code login fragment onto the fragment stack, on top of this screen.
        start(LoginAMCodeFragment.newInstance());
    }

    @OnClick(R2.id.tv_country_code)
    void onCountryCodeClick() {
        startActivityForResult(new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    private void startAnimate() {
        // Only the end state is set: opacity 1 and no vertical offset, over 300 ms, decelerating.
        // The visible motion therefore depends on the alpha and translation the root holds when
        // the fragment becomes visible.
        mRootView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @OnClick(R2.id.login_iv_weibo)
    void loginByWeiBo() {
        // The login start is passed as a callback with the policy checkbox, so policyHelper
        // decides whether and when it runs. QQ, WeChat, the login button and Microsoft follow the
        // same pattern.
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByWeiBo());
    }

    @OnClick(R2.id.login_iv_weixin)
    void loginByWeChat() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByWeChat());
    }

    @OnClick(R2.id.login_iv_qq)
    void loginByQQ() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByQQ());
    }

    @OnClick(R2.id.btn_login)
    void onLogin(View v) {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> onLogin());
    }

    /**
     * Example: code "+86" and account "13800000000" give the login name "+86-13800000000". When
     * Utils.isInteger rejects the account, a tip is shown and the button stays enabled.
     */
    private void onLogin() {
        String codeText = tvCountryCode.getText().toString();
        final String account = edtAccount.getText().toString();
        final String password = edtPassword.getText().toString();

        if (!Utils.isInteger(account)) {
            Toast(Utils.getString(R.string.base_check_phone_tip));
            return;
        }
        // Disabled here so repeated taps can't start overlapping logins; onLoginComplete
        // re-enables it on both outcomes.
        btnLogin.setEnabled(false);

        startLogin(codeText + "-" + account, password);
    }

    @OnClick(R2.id.rlt_microsoft)
    void onMSLogin(View v) {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByMicrosoft());
    }

    @OnTextChanged(value = R2.id.et_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable s) {
        // The label becomes INVISIBLE, keeping its space so the layout does not shift, while the
        // clear icon is removed with GONE.
        if (s.toString().length() > 0) {
            tvAccount.setVisibility(View.VISIBLE);
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setVisibility(View.INVISIBLE);
            ivAccountCancel.setVisibility(View.GONE);
        }
        // The button is recomputed from both fields on every change, so either field becoming
        // empty disables it.
        changeLoginBtnStatus();
    }

    @OnClick(R2.id.iv_account_cancel)
    void onEditAccountCancel(View v) {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View v) {
        edtPassword.setText("");
    }

    @OnTextChanged(value = R2.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable s) {
        // The show/hide toggle appears only while a password is present, matching the clear icon.
        if (s.toString().length() > 0) {
            tvPassword.setVisibility(View.VISIBLE);
            ivPasswordCancel.setVisibility(View.VISIBLE);
            checkBoxHideShow.setVisibility(View.VISIBLE);
        } else {
            tvPassword.setVisibility(View.INVISIBLE);
            ivPasswordCancel.setVisibility(View.GONE);
            checkBoxHideShow.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes. An accepted code sets the same 11 or
        // 100 length limit as onBindView.
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            String cc = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(cc);
            if ("+86".equals(cc)) {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }

    @OnCheckedChanged(R2.id.cb_pwd_hide_show)
    void onPasswordHideShow(boolean isShow) {
        // Shown: TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. Hidden: TYPE_CLASS_TEXT with the password
        // variation, which masks characters. Changing the input type can move the cursor, so it is
        // set back to the end next.
        edtPassword.setInputType(isShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        edtPassword.setSelection(edtPassword.length());
    }

    private void changeLoginBtnStatus() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // Both fields must hold at least one character; this does not check the account format,
        // which onLogin checks separately.
        if (account.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // An animation resource of 0 means no enter or exit transition, leaving the fade-in to
        // startAnimate.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    private void setDarkIcon() {
        tvRegist.setTextColor(Color.WHITE);
        tvAccount.setTextColor(Color.WHITE);
        edtAccount.setTextColor(Color.WHITE);
        tvPassword.setTextColor(Color.WHITE);
        edtPassword.setTextColor(Color.WHITE);
        tvWelcomeMsg.setTextColor(Color.WHITE);
        tvRegisterPre.setTextColor(Color.WHITE);
        tvCountryCode.setTextColor(Color.WHITE);
        // 0x80FFFFFF is ARGB white at alpha 0x80, about half transparent, so hints read dimmer
        // than typed text.
        edtAccount.setHintTextColor(0x80FFFFFF);
        edtPassword.setHintTextColor(0x80FFFFFF);
        ivAccountCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        ivPasswordCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        checkBoxHideShow.setBackgroundResource(R.drawable.logineipa_checkbox_visible_invisible_white);
        btnLogin.setBackgroundResource(R.drawable.loginupdate_login_button_background_color_selecter_blue);
        btnLogin.setTextColor(Color.parseColor(COLOR_BLUE));
        tvForgetPassword.setTextColor(Color.WHITE);
        ivLoginQQ.setImageResource(R.drawable.loginupdate_login_iv_qq_white);
        ivLoginWeChat.setImageResource(R.drawable.loginupdate_login_iv_weixin_white);
        ivLoginWeibo.setImageResource(R.drawable.loginupdate_login_iv_weibo_white);
        tvOtherLogin.setTextColor(Color.WHITE);
    }

    @Override
    public void onMicroLoginSuccess(String uid, String token) {
        // Forwards the Microsoft uid and token to the base class, which carries out the app-side
        // login with them.
        startMicrosoftLogin(uid, token);
    }

    @Override
    public void onMicroLoginError(int code, String message) {
        // Only hides the loading indicator; the error code and message are not shown to the user.
        dismissLoading();
    }
}
