/*
 * Registration screen for choosing a password: it shows the account being registered, enables the
 * register button only while the typed password meets a length and character rule, and on click
 * builds a RegisterInfo and passes it with the captcha key to the inherited register call.
 * Account, country code and captcha values arrive in the arguments bundle written by newInstance.
 * getArgs copies them into fields during onBindView, so onRegister depends on onBindView having
 * run first. onSupportVisible replays the entry animation each time the fragment becomes visible.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.loginbaselibrary.fragment.register.BasePasswordSetFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/*
 * 密码设置 A 版本
 */
public class PasswordSetAFragment extends BasePasswordSetFragment implements IBasePasswordSetFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and getArgs, which reads them back;
     * renaming only one side leaves the matching field null.
     */
    private static final String COUNTRY_CODE = "countryCode";
    private static final String ACCOUNT = "account";
    private static final String CAPTCHA_KEY = "captchaKey";
    private static final String CAPTCHA = "captcha";

    @BindView(R2.id.rlt_tip)
    RelativeLayout rltTip;
    @BindView(R2.id.rlt_password)
    RelativeLayout rltPassword;
    @BindView(R2.id.tv_register)
    TextView tvRegister;
    @BindView(R2.id.warn_view)
    WarnView warnView;
    @BindView(R2.id.tv_password_tip)
    TextView tvPasswordTip;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.tv_current_account)
    TextView tvCurrentAccount;
    private String countryCode;
    private String account;
    private String captchaKey;
    private String captcha;

    public static PasswordSetAFragment newInstance(String countryCode, String account, String captchaKey, String captcha) {
        PasswordSetAFragment fragment = new PasswordSetAFragment();
        Bundle args = new Bundle();
        args.putString(COUNTRY_CODE, countryCode);
        args.putString(ACCOUNT, account);
        args.putString(CAPTCHA_KEY, captchaKey);
        args.putString(CAPTCHA, captcha);
        // Passing values through arguments rather than a constructor lets Android restore them
        // when it re-creates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_password_set_a;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // 弹出软键盘
        showSoftInput(edtPassword);

        // Must run before the account is shown below and before any click reaches onRegister.
        // getArguments() is null for an instance not built through newInstance, and getArgs would
        // then throw.
        getArgs(getArguments());

        // base_password_use is used as a format pattern, and the app name fills its placeholder.
        tvPasswordTip.setText(String.format(Utils.getString(R.string.base_password_use), DeviceUtil.getAppName()));
        tvCurrentAccount.setText(account);
    }

    private void getArgs(Bundle arguments) {
        countryCode = arguments.getString(COUNTRY_CODE);
        account = arguments.getString(ACCOUNT);
        captchaKey = arguments.getString(CAPTCHA_KEY);
        captcha = arguments.getString(CAPTCHA);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    /**
     * Brings the tip block, the password block and the register button to full opacity and zero
     * offset over 300 ms with deceleration, starting from whatever state the layout gives them.
     * The two blocks move along X and the button along Y.
     */
    private void startAnimate() {

        rltTip.animate().alpha(1)
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();

        rltPassword.animate().alpha(1)
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();

        tvRegister.animate()
                .alpha(1)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
    }

    /**
     * Runs after every edit of the password field. The button is enabled only for 6 to 30
     * characters that include at least one ASCII letter and one digit. "abc123" passes; "abcdef"
     * has no digit and "a1" is too short, so each of those disables the button.
     */
    @OnTextChanged(value = R2.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(Editable s) {
        String pass = s.toString();

        boolean hasLetter = pass.matches(".*[a-zA-Z].*");
        boolean hasNumber = pass.matches(".*[0-9].*");
        if (pass.length() >= 6 && pass.length() <= 30 && hasLetter && hasNumber) {
            tvRegister.setEnabled(true);
        } else {
            tvRegister.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_register)
    void onRegister(View view) {
        hideSoftInput();
        RegisterInfo info = new RegisterInfo();
        // An account containing @ is sent as email only. Any other account is sent as phone
        // together with the country code, and is also put in the email field. account must be
        // non-null here, which holds when newInstance received one.
        if (account.contains("@")) {
            //邮箱
            info.setEmail(account);
        } else {
            info.setPhone(account);
            info.setEmail(account);
            info.setInternationalTelCode(countryCode);
        }

        // The password is taken exactly as typed, without trimming.
        info.setPassword(edtPassword.getText().toString());
        // 提交注册
        register(captchaKey, account, info);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Starts from the base animator and changes only its enter and exit values, setting both
        // to 0.
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
