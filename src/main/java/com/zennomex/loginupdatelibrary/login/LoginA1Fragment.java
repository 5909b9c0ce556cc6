/*
 * Builds a login screen where the user types an account name and password, on top of
 * BaseLoginFragment. onBindView picks white icons for a dark background or shows a dimming layer
 * in system dark mode, restores the cached account, and sets which third-party login buttons are
 * visible. The two text-change handlers update the labels, the clear icons and the login button as
 * the user types. Every login button hands its real start to policyHelper together with the policy
 * checkbox. A normal login disables the button until onLoginComplete runs, which re-enables it and
 * caches the credentials on success.
 */
package com.zennomex.loginupdatelibrary.login;

import android.content.DialogInterface;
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
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.loginbaselibrary.IMicroLoginCallback;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;
import com.zennomex.loginupdatelibrary.password.FindPasswordA0Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA2Fragment;

import java.util.Iterator;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

public class LoginA1Fragment extends BaseLoginFragment implements IBaseLoginFragment, IMicroLoginCallback {

    /**
     * ARGB colour string, parsed in setDarkIcon as the login button's text colour on a dark
     * background.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";

    @BindView(R2.id.rl_container)
    RelativeLayout mRootView;

    @BindView(R2.id.iv_image_logo)
    ImageView ivLogo;
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.et_account)
    EditText edtAccount;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;
    @BindView(R2.id.tv_password)
    TextView tvPassword;
    @BindView(R2.id.et_password)
    EditText edtPassword;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.cb_pwd_hide_show)
    CheckBox checkBoxHideShow;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.tv_regist_account)
    TextView tvRegist;
    @BindView(R2.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;
    @BindView(R2.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(R2.id.tv_policy)
    TextView tvPolicy;
    @BindView(R2.id.ll_third_party_login)
    LinearLayout llThirdPartyLogin;
    @BindView(R2.id.login_iv_qq)
    ImageView ivLoginQQ;
    @BindView(R2.id.login_iv_weixin)
    ImageView ivLoginWeChat;
    @BindView(R2.id.login_iv_weibo)
    ImageView ivLoginWeibo;
    @BindView(R2.id.rlt_microsoft)
    RelativeLayout rltMicrosoft;

    @BindView(R2.id.tv_welcome_msg)
    TextView tvWelcomeMsg;
    @BindView(R2.id.tv_other_login)
    TextView tvOtherLogin;


    /**
     * Kept as a field because the item-click lambda reads it to dismiss the same dialog. It is
     * reassigned on every tap of the forget-password link.
     */
    private BottomSheetListDialog bottomSheetListDialog;

    public static LoginA1Fragment newInstance() {
        return new LoginA1Fragment();
    }

    @Override
    public String getLoginAccount() {
        return edtAccount.getText().toString();
    }

    @Override
    protected void onLoginComplete(boolean isSuccess) {
        if(!isSuccess){//登录失败
            btnLogin.setEnabled(true);
        }else{//登录成功
            btnLogin.setEnabled(true);
            cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // The white theme takes precedence: when the background is dark, the dark-mode overlay is
        // never shown, even in system dark mode.
        if (isDarkBackground()) {
            setDarkIcon();
        } else if (Utils.isDarkModeStatus(getContext())) {
            darkLayer.setVisibility(View.VISIBLE);
        }
        edtAccount.requestFocus();
        edtAccount.setSelection(edtAccount.getText().length());

        // Hidden from the start; nothing in this class makes it visible again.
        llContainer.setVisibility(View.GONE);
        tvForgetPassword.setVisibility(isForgetPasswordEnable() ? View.VISIBLE : View.GONE);

        String account = getCacheAccount();
        // When there is no cached account, the field keeps whatever text it already holds.
        if (account != null) {
            edtAccount.setText(account);
            edtAccount.setSelection(account.length());
        }

        ivLogo.setVisibility(View.GONE);
        tvWelcomeMsg.setVisibility(View.VISIBLE);

        initThirdPartyLogin();

        policyHelper.setPolicyView(llPolicy, tvPolicy);

        if (isMicrosoftLoginEnable()) {
            // Registers this fragment for onMicroLoginSuccess and onMicroLoginError, only when
            // Microsoft login is enabled.
            setMicrosoftCallback(this);
        }

        String thirdPartTitle = getThirdPartTitle();
        // The layout's default text stays unless a non-empty localized title was found.
        if(!StringUtils.isEmpty(thirdPartTitle)){
            tvOtherLogin.setText(thirdPartTitle);
        }
    }

    /**
     * 获取其他方式登录标题
     */
    private String getThirdPartTitle() {
        // Picks the title from a JSON map keyed by locale. The header language is matched by
        // substring, so for example "en-GB" takes the en_US branch.
        String lang = Utils.getLanguageForHeader();
        try {
            JSONObject jb = new JSONObject("{\"zh_CN\":\"\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f\"}");
            String title = null;
            // The map holds only a zh_CN entry, so optString returns the null fallback for en_US.
            // The first-key loop below then supplies the zh_CN text, which is what an English or
            // any other language ends up with.
            if (lang.contains("en")) {
                title = jb.optString("en_US", null);
            } else if (lang.contains("zh")) {
                title = jb.optString("zh_CN", null);
            }
            if (title == null) {
                Iterator<String> keys = jb.keys();
                if (keys.hasNext()) {
                    String key = keys.next();
                    title = jb.getString(key);
                }
            }
            return title;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Looks the drawable up by resource name. A detached fragment has no context, so it yields
     * null.
     */
    private Drawable getUserMSIcon() {
        if (getContext() != null) {
            return Utils.getDrawable("logineipa_login_microsoft_user", getContext());
        }
        return null;
    }

    private void initThirdPartyLogin() {
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
        rltMicrosoft.setVisibility(isMicrosoftLoginEnable() ? View.VISIBLE : View.GONE);
        // When a custom Microsoft user icon is found, it replaces the default icon. Otherwise only
        // the custom image view is hidden, and the default keeps its layout state.
        Drawable icon = getUserMSIcon();
        if (icon != null) {
            ivMSDefault.setVisibility(View.GONE);
            ivMSSelf.setVisibility(View.VISIBLE);
            ivMSSelf.setImageDrawable(icon);
        } else {
            ivMSSelf.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearAccount() {
        edtAccount.setText("");
    }

    @Override
    public void onDeviceStatus(boolean status) {
        // Besides the base handling, it stores an empty string under the cached-account key and
        // blanks both fields. The text watchers then hide the labels and disable the login button.
        super.onDeviceStatus(status);
        SPConfig.putString("sp_login_account", "");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    private void showTip(String msg) {
        // A null or empty message shows no dialog at all.
        if (StringUtils.isEmpty(msg)) return;
        new TipDialog.Builder().setContent(msg)
                .setOkText(Utils.getString(com.zennomex.baselibrary.R.string.base_ok))
                .setOkTextColor(R.color.global_system_color)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build(getActivity()).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning false lets the touch go on to the EditText. Setting focusable-in-touch-mode
        // first means a field made non-focusable below can still take focus when tapped.
        edtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //getFocus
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

        // Focus goes to whichever field needs input next: the account field when it is empty,
        // otherwise the password field. The other field is made non-focusable until it is touched.
        if (StringUtils.isEmpty(edtAccount.getText().toString())) {
            //focus on account etDittext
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
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_a1;
    }

    @OnClick(R2.id.tv_regist_account)
    public void onRegister() {
        startRegisterPage();
    }

    @OnClick(R2.id.tv_forget_password)
    void onForgetPassword(View view) {
        // Item order matters, because the click handler goes by position: 0 opens phone recovery,
        // 1 opens email recovery, and 2 (cancel) only dismisses.
        String[] menuItems = new String[]{Utils.getString(R.string.base_phone_verify_method),
                Utils.getString(R.string.base_email_verify_method),
                Utils.getString(R.string.base_cancel)};
        bottomSheetListDialog = new BottomSheetListDialog(getContext(), menuItems, (adapterView, v, position, id) -> {
            bottomSheetListDialog.dismiss();
            if (position == 0) {
                start(FindPasswordA0Fragment.newInstance());
            } else if (position == 1) {
                start(FindPasswordA2Fragment.newInstance());
            }
        });
        bottomSheetListDialog.show();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    private void startAnimate() {
        // Animates the root to full opacity and zero vertical offset over 300 ms, from whatever
        // alpha and offset it holds at that moment. It runs again each time the fragment becomes
        // visible.
        mRootView.animate().alpha(1.f).translationY(0).setDuration(300).
                setInterpolator(new DecelerateInterpolator()).start();
    }

    @OnClick(R2.id.login_iv_weibo)
    void loginByWeiBo() {
        // The actual login start is passed to policyHelper as a callback, along with the policy
        // checkbox whose state it reads.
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

    @BindView(R2.id.login_iv_microsoft_default)
    ImageView ivMSDefault;
    @BindView(R2.id.login_iv_ms_self)
    ImageView ivMSSelf;
    @OnClick(R2.id.rlt_microsoft)
    void onMSLogin() {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginByMicrosoft());
    }

    @OnClick(R2.id.btn_login)
    void onLogin(View v) {
        policyHelper.showPolicyDialogForLogin(cbPolicy, () -> startLoginNormally());
    }

    private void startLoginNormally() {
        // Reads both fields when the callback runs, not when the button was tapped.
        final String username = edtAccount.getText().toString();
        final String password = edtPassword.getText().toString();
        // Disabled before startLogin so repeated taps cannot start a second login; onLoginComplete
        // enables it again.
        btnLogin.setEnabled(false);
        startLogin(username, password);
    }

    @OnTextChanged(value = R2.id.et_account,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable editable) {
        // The floating label turns INVISIBLE rather than GONE, so it keeps its space and the field
        // does not jump as text comes and goes.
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
    void onEditAccountCancel(View v) {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View v) {
        edtPassword.setText("");
    }

    @OnTextChanged(value = R2.id.et_password,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        // The show/hide checkbox is shown only while there is a password to reveal.
        if (editable.toString().length() > 0) {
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

    @OnCheckedChanged(R2.id.cb_pwd_hide_show)
    void onPasswordHideShow(boolean isChecked) {
        // Checked shows the password as plain text; unchecked goes back to a masked text field.
        edtPassword.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Puts the cursor back at the end after the input type is swapped, so typing goes on after
        // the last character.
        edtPassword.setSelection(edtPassword.length());
    }

    /**
     * Enabled only when both fields are non-empty. For example, account "a" with an empty password
     * leaves it disabled. Whitespace counts as content.
     */
    private void changeLoginBtnStatus() {
        final String username = edtAccount.getText().toString();
        final String password = edtPassword.getText().toString();
        if (username.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Enter and exit are set to 0 on the base animator, and the entrance motion comes from
        // startAnimate in onSupportVisible.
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
        // 0x80 alpha makes the hint text about half-transparent white.
        edtAccount.setHintTextColor(0x80FFFFFF);
        edtPassword.setHintTextColor(0x80FFFFFF);
        ivAccountCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        ivPasswordCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        checkBoxHideShow.setBackgroundResource(R.drawable.logineipa_checkbox_visible_invisible_white);
        btnLogin.setBackgroundResource(R.drawable.loginupdate_login_button_background_color_selecter_blue);
        // On the dark theme the button text is blue, set from COLOR_BLUE, over the blue-selector
        // background.
        btnLogin.setTextColor(Color.parseColor(COLOR_BLUE));
        tvForgetPassword.setTextColor(Color.WHITE);
        ivLoginQQ.setImageResource(R.drawable.loginupdate_login_iv_qq_white);
        ivLoginWeChat.setImageResource(R.drawable.loginupdate_login_iv_weixin_white);
        ivLoginWeibo.setImageResource(R.drawable.loginupdate_login_iv_weibo_white);
        tvOtherLogin.setTextColor(Color.WHITE);
    }


    @Override
    public void onMicroLoginSuccess(String authCode, String phoneToken) {
        // Hands both values from the Microsoft sign-in straight to the base class's
        // startMicrosoftLogin.
        startMicrosoftLogin(authCode, phoneToken);
    }

    @Override
    public void onMicroLoginError(int errorCode, String errorDesc) {
        // On a Microsoft sign-in error, only the loading indicator is closed. The error code and
        // description are not shown to the user.
        dismissLoading();
    }
}
