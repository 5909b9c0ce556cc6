/*
 * Drives an email-and-password login screen with optional QQ, WeChat, Weibo and Microsoft entries,
 * built on BaseLoginFragment, which supplies the login, caching, policy and navigation calls used
 * here. onBindView styles the screen for a dark background or dark mode, restores a cached account
 * and shows only the enabled third-party entries, while onViewCreated decides which field takes
 * focus. Text watchers keep the field labels, clear buttons and login button in step with the two
 * fields. All five login entries pass the policy checkbox to policyHelper together with their
 * start method. Results come back through onLoginComplete and, for Microsoft, through the
 * IMicroLoginCallback methods.
 */
package com.zennomex.loginupdatelibrary.login;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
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

public class LoginA2Fragment extends BaseLoginFragment implements IBaseLoginFragment, IMicroLoginCallback {
    @BindView(R2.id.rl_container)
    RelativeLayout mRootView;

    @BindView(R2.id.iv_image_logo)
    ImageView ivLogo;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.et_account)
    EditText edtAccount;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.et_password)
    EditText edtPassword;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.cb_pwd_hide_show)
    CheckBox checkBoxHideShow;
    @BindView(R2.id.tv_forget_password)
    TextView tvForgetPassword;

    @BindView(R2.id.tv_welcome_msg)
    TextView tvWelcomeMsg;
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;

    @BindView(R2.id.tv_regist_account)
    TextView tvRegist;
    @BindView(R2.id.tv_register_pre)
    TextView tvRegisterPre;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.tv_password)
    TextView tvPassword;
    @BindView(R2.id.login_iv_qq)
    ImageView ivLoginQQ;
    @BindView(R2.id.login_iv_weixin)
    ImageView ivLoginWeChat;
    @BindView(R2.id.login_iv_weibo)
    ImageView ivLoginWeibo;
    @BindView(R2.id.tv_other_login)
    TextView tvOtherLogin;

    @BindView(R2.id.ll_third_party_login)
    LinearLayout llThirdPartyLogin;
    @BindView(R2.id.ll_policy)
    LinearLayout llPolicy;

    @BindView(R2.id.tv_policy)
    TextView tvPolicy;

    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;

    @BindView(R2.id.rlt_microsoft)
    RelativeLayout rltMicrosoft;

    /**
     * Shown only when getUserMSIcon returns nothing; initThirdPartyLogin hides it once a user icon
     * is found.
     */
    @BindView(2131427702)
    ImageView ivMSDefault;
    @BindView(2131427703)
    ImageView ivMSSelf;


    /**
     * Opaque ARGB colour that setDarkIcon parses for the login button text; it is public, static
     * and not final, so any code can change it before setDarkIcon runs.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";

    public static LoginA2Fragment newInstance() {
        return new LoginA2Fragment();
    }

    @Override
    public String getLoginAccount() {
        // Returns the raw field text without trimming, so surrounding spaces reach the caller.
        return edtAccount.getText().toString();
    }

    @Override
    protected void onLoginComplete(boolean isSuccess) {
        // startLoginNormally disables the button before a password login, and this failure branch
        // turns it back on so the user can retry. On success, the account and password typed at
        // that moment are cached instead.
        if (!isSuccess) {
            btnLogin.setEnabled(true);
            btnLogin.setEnabled(true);
        } else {
            cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // The two styles exclude each other: a dark background gets white text and icons, and only
        // on a light background does system dark mode show the dimming layer.
        if (isDarkBackground()) {
            setDarkIcon();
        } else if (Utils.isDarkModeStatus(getContext())) {
            darkLayer.setVisibility(View.VISIBLE);
        }
        edtAccount.requestFocus();
        edtAccount.setSelection(edtAccount.getText().length());
        tvForgetPassword.setVisibility(isForgetPasswordEnable() ? View.VISIBLE : View.GONE);

        // A cached account replaces the field text and moves the cursor to its end, so the user
        // can keep typing.
        String cacheAccount = getCacheAccount();
        if(cacheAccount != null) {
            edtAccount.setText(cacheAccount);
            edtAccount.setSelection(cacheAccount.length());
        }
        ivLogo.setVisibility(View.GONE);
        tvWelcomeMsg.setVisibility(View.VISIBLE);
        initThirdPartyLogin();
        // The Microsoft callback is registered only when that login is enabled; results then
        // arrive in onMicroLoginSuccess and onMicroLoginError.
        if (isMicrosoftLoginEnable()) {
            setMicrosoftCallback(this);
        }

        String thirdPartTitle = getThirdPartTitle();
        // A null or empty title keeps the text set in the layout.
        if (!StringUtils.isEmpty(thirdPartTitle)) {
            tvOtherLogin.setText(thirdPartTitle);
        }

        policyHelper.setPolicyView(llPolicy, tvPolicy);
    }

    /**
     * 获取第三方登录选择标题 根据系统语言返回
     *
     * @return 第三方登录选择标题
     */
    private String getThirdPartTitle() {
        // Only zh_CN is present, so an English locale falls through to the first-key fallback. For
        // example, "en_US" gets null from optString and then takes the zh_CN value. Any other
        // language also takes the first key.
        String jsonStr = "{\"zh_CN\":\"其他登录方式\"}";
        String language = Utils.getLanguageForHeader();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String title = null;
            if (language.contains("en")) {
                title = jsonObject.optString("en_US", null);
            } else if (language.contains("zh")) {
                title = jsonObject.optString("zh_CN", null);
            }
            if (title == null) {
                Iterator it = jsonObject.keys();
                if (it.hasNext()) {
                    String firstLanguage = (String) it.next();
                    title = jsonObject.getString(firstLanguage);
                }
            }
            return title;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 获取微软用户图标
     *
     * @return 微软用户图标
     */
    private Drawable getUserMSIcon() {
        Drawable drawable = null;
        // Without an attached context, no lookup is done and null is returned, which
        // initThirdPartyLogin reads as having no user icon.
        if (getContext() != null) {
            drawable = Utils.getDrawable("logineipa_login_microsoft_user", getContext());
        }
        return drawable;
    }

    /**
     * 初始化第三方登陆
     */
    private void initThirdPartyLogin() {
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
        rltMicrosoft.setVisibility(isMicrosoftLoginEnable() ? View.VISIBLE : View.GONE);
        Drawable userMSIcon = getUserMSIcon();

        // A user icon replaces the default one. Without it, only the custom view is hidden, and
        // the default keeps its layout visibility.
        if (userMSIcon != null) {
            ivMSDefault.setVisibility(View.GONE);
            ivMSSelf.setVisibility(View.VISIBLE);
            ivMSSelf.setImageDrawable(userMSIcon);
        } else {
            ivMSSelf.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearAccount() {
        // Setting empty text fires onAccountChanged, which hides the label and clear icon and
        // disables the login button.
        edtAccount.setText("");
    }

    @Override
    public void onDeviceStatus(boolean result) {
        super.onDeviceStatus(result);
        // After the base handling, the stored account under "sp_login_account" is blanked, so the
        // next onBindView finds no cached value to restore. Both fields are also cleared.
        SPConfig.putString("sp_login_account", "");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 监听edittext选中
        edtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the EditText still handles it.
                // Restoring focusable-in-touch-mode lets a field made unfocusable below take focus
                // again once tapped.
                edtAccount.setFocusableInTouchMode(true);
                return false;
            }
        });
        //监听edittext选中
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtPassword.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Reads whatever the account field holds at this point. An empty field makes the account
        // field the focus target. Otherwise, for example with a cached account, the password field
        // gets focus and the account field stops being focusable until touched.
        if(StringUtils.isEmpty(edtAccount.getText().toString())) {
            // 让第一个edittext可编辑，第二个edittext不可编辑
            edtAccount.setFocusable(true);
            edtPassword.setFocusable(false);
            // 获取第一个edittext焦点
            edtAccount.setFocusableInTouchMode(true);
            edtAccount.requestFocus();
        } else {
            // 让第二个edittext可编辑，第一个edittext不可编辑
            edtAccount.setFocusable(false);
            edtPassword.setFocusable(true);
            // 获取第二个edittext焦点
            edtPassword.setFocusableInTouchMode(true);
            edtPassword.requestFocus();
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_a2;
    }

    @OnClick(R2.id.tv_regist_account)
    public void onRegister() {
        startRegisterPage();
    }

    @OnClick(R2.id.tv_forget_password)
    void onForgetPassword(View view) {
        startForgetPage();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible, not only on first creation.
        startAnimate();
    }

    private void startAnimate() {
        // Moves the root to full opacity and no vertical offset over 300 ms with deceleration. The
        // effect is visible only if the root starts faded or shifted.
        mRootView.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @OnClick(R2.id.login_iv_weibo)
    void loginByWeiBo() {
        // The policy checkbox and the matching start method go to policyHelper, which decides
        // whether and when the Weibo login begins. The WeChat, QQ, password and Microsoft entries
        // below follow the same pattern.
        policyHelper.showPolicyDialogForLogin(cbPolicy, this::startLoginByWeiBo);
    }

    @OnClick(R2.id.login_iv_weixin)
    void loginByWeChat() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, this::startLoginByWeChat);
    }

    @OnClick(R2.id.login_iv_qq)
    void loginByQQ() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, this::startLoginByQQ);
    }

    @OnClick(R2.id.btn_login)
    void onLogin(View view) {
        policyHelper.showPolicyDialogForLogin(cbPolicy, this::startLoginNormally);
    }

    private void startLoginNormally() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // A non-email account only shows a toast and returns, leaving the button state unchanged,
        // and no login request is made.
        if (!Utils.isEmail(account)) {
            Toast(Utils.getString(R.string.base_check_email_tip));
            return;
        }
        // Disabled before the request to block repeated taps. It comes back on when
        // onLoginComplete reports failure or when a text change re-evaluates it in
        // changeLoginBtnStatus.
        btnLogin.setEnabled(false);
        startLogin(account, password);
    }

    @OnClick(R2.id.rlt_microsoft)
    void onMSLogin() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, this::startLoginByMicrosoft);
    }

    @OnTextChanged(value = R2.id.et_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable editable) {
        // The label turns INVISIBLE, which keeps its layout space, while the clear icon turns
        // GONE. So emptying the field does not shift the label row.
        if (editable.toString().length() > 0) {
            tvAccount.setVisibility(View.VISIBLE);
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setVisibility(View.INVISIBLE);
            ivAccountCancel.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @OnClick(R2.id.iv_account_cancel)
    void onEditAccountCancel(View view) {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View view) {
        edtPassword.setText("");
    }

    @OnTextChanged(value = R2.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            tvPassword.setVisibility(View.VISIBLE);
            ivPasswordCancel.setVisibility(View.VISIBLE);
            // The show or hide toggle appears only while there is a password to reveal.
            checkBoxHideShow.setVisibility(View.VISIBLE);
        } else {
            tvPassword.setVisibility(View.INVISIBLE);
            ivPasswordCancel.setVisibility(View.GONE);
            checkBoxHideShow.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @OnCheckedChanged(R2.id.cb_pwd_hide_show)
    void onPasswordHideShow(boolean isChecked) {
        if (isChecked) {
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // Hidden mode restores the text class together with the password variation. Visible
            // mode sets only the visible-password variation.
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end after the input type changes, so typing continues after
        // the existing text.
        edtPassword.setSelection(edtPassword.length());
    }

    private void changeLoginBtnStatus() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // The button is enabled only when both fields are non-empty. For example, account "a" with
        // an empty password leaves it disabled. The email check waits until startLoginNormally.
        if (account.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Enter and exit animations are set to 0, while the pop animations keep the base class
        // values.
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
        // 0x80FFFFFF is white at alpha 0x80, about half opacity, so hints stay dimmer than the
        // white input text.
        edtAccount.setHintTextColor(0x80FFFFFF);
        edtPassword.setHintTextColor(0x80FFFFFF);
        // The blue-selector background pairs with COLOR_BLUE text, so the button stays readable on
        // a dark background.
        btnLogin.setBackgroundResource(R.drawable.loginupdate_login_button_background_color_selecter_blue);
        btnLogin.setTextColor(Color.parseColor(COLOR_BLUE));
        tvForgetPassword.setTextColor(Color.WHITE);
        ivLoginQQ.setImageResource(R.drawable.loginupdate_login_iv_qq_white);
        ivLoginWeChat.setImageResource(R.drawable.loginupdate_login_iv_weixin_white);
        ivLoginWeibo.setImageResource(R.drawable.loginupdate_login_iv_weibo_white);
        tvOtherLogin.setTextColor(Color.WHITE);
    }

    @Override
    public void onMicroLoginSuccess(String token, String microAccessToken) {
        // Both tokens from the Microsoft sign-in are passed unchanged to startMicrosoftLogin in
        // the base class.
        startMicrosoftLogin(token, microAccessToken);
    }

    @Override
    public void onMicroLoginError(int error, String desc) {
        // The error code and description are ignored. Only the loading indicator is dismissed, so
        // the user stays on this screen.
        dismissLoading();
    }
}
