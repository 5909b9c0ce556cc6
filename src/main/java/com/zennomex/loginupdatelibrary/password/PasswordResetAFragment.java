/*
 * Screen for setting a new password after verification. It receives account, captcha key and
 * captcha as arguments, reads them back in onBindView, shows the account along with texts built
 * from the app name, and animates three views into place each time it becomes visible. Typing
 * enables the reset button only for 6 to 20 character passwords that contain a letter and a digit.
 * A click rejects leading or trailing spaces; otherwise it passes all four values to
 * resetPassword.
 */
package com.zennomex.loginupdatelibrary.password;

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

import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.loginbaselibrary.fragment.password.BasePasswordResetFragment;
import com.zennomex.loginbaselibrary.fragment.password.IBasePasswordResetFragment;
import com.zennomex.loginupdatelibrary.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 设置新密码
 */
public class PasswordResetAFragment extends BasePasswordResetFragment implements IBasePasswordResetFragment {

    /**
     * Bundle keys shared by newInstance and getArgs; both must use the same constants or the
     * values come back null.
     */
    private static final String ACCOUNT = "account";
    private static final String CAPTCHA_KEY = "captchaKey";
    private static final String CAPTCHA = "captcha";

    @BindView(R.id.rlt_tip)
    RelativeLayout rltTip;
    @BindView(R.id.rlt_password)
    RelativeLayout rltPassword;
    @BindView(R.id.tv_reset_password)
    TextView tvPasswordReset;
    @BindView(R.id.warn_view)
    WarnView warnView;
    @BindView(R.id.tv_password_tip)
    TextView tvPasswordTip;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.tv_current_account)
    TextView tvCurrentAccount;
    private String account;
    private String captchaKey;
    private String captcha;

    /**
     * Values go into the arguments Bundle rather than fields, so they are still there when the
     * fragment is recreated.
     */
    public static PasswordResetAFragment newInstance(String account, String captchaKey, String captcha) {
        PasswordResetAFragment fragment = new PasswordResetAFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT, account);
        args.putString(CAPTCHA_KEY, captchaKey);
        args.putString(CAPTCHA, captcha);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(edtPassword);
        // Must run before tvCurrentAccount is filled below, or account is still null; it also
        // assumes the fragment was built with newInstance, since getArgs reads from the Bundle
        // without a null check.
        getArgs(getArguments());
        // The format string gets the app name as its argument.
        tvPasswordTip.setText(String.format(Utils.getString(R.string.base_password_use), DeviceUtil.getAppName()));
        tvPasswordReset.setText(String.format(Utils.getString(R.string.base_enter_app), DeviceUtil.getAppName()));
        tvCurrentAccount.setText(account);
    }

    private void getArgs(Bundle bundle) {
        account = bundle.getString(ACCOUNT);
        captchaKey = bundle.getString(CAPTCHA_KEY);
        captcha = bundle.getString(CAPTCHA);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_password_reset_a;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to visibility, not just the first; the views animate toward full
        // opacity and zero offset, and nothing visibly moves if they are already there.
        startAnimate();
    }

    private void startAnimate() {
        rltTip.animate()
                .alpha(1)
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
        rltPassword.animate()
                .alpha(1)
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
        tvPasswordReset.animate()
                .alpha(1)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
    }

    @OnTextChanged(value = R.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(Editable editable) {
        String password = editable.toString();
        // matches must cover the whole string, hence the .* on both sides; "abc123" has a letter
        // and a digit, while "abcdef" has no digit.
        boolean haveLetter = password.matches(".*[a-zA-Z].*");
        boolean haveNumber = password.matches(".*[0-9].*");
        // Examples: "abc123" (6 chars, letter and digit) enables the button; "abc12" (5 chars) or
        // a 21-char string disables it.
        if (password.length() >= 6 && password.length() <= 20 && haveLetter && haveLetter && haveNumber) {
            tvPasswordReset.setEnabled(true);
        } else {
            tvPasswordReset.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_reset_password)
    void onPasswordReset(View view) {
        // The keyboard is hidden before checking, so it is gone even when the password is
        // rejected.
        hideSoftInput();
        String password = edtPassword.getText().toString();
        // An empty field does nothing, with no toast.
        if (!StringUtils.isEmpty(password)) {
            // For example " abc123" or "abc123 " only shows the lint toast; inner spaces are not
            // checked here.
            if (password.startsWith(" ") || password.endsWith(" ")) {
                Toast(Utils.getString(R.string.toast_password_lint));
            } else {
                resetPassword(account, password, captchaKey, captcha);
            }
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Both transition animations are set to 0, leaving the entrance motion to startAnimate.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
