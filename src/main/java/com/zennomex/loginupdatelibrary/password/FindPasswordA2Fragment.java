/*
 * Drives email-based password recovery: the user enters an address, requests a code and submits
 * it. The text watchers enable the get-code button only when an address is present, and the next
 * button only when both fields are filled. onGetCaptcha asks the base class to mail a code and
 * shows a 60-second countdown on the button; onGetCaptchaError stops it and re-enables the button.
 * There is no image or slider step, and onNextStep passes the typed code to checkCaptcha without
 * checking that a request was made.
 */
package com.zennomex.loginupdatelibrary.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.password.BaseFindPasswordFragment;
import com.zennomex.loginbaselibrary.fragment.password.IBaseFindPasswordFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 邮箱验证
 */
public class FindPasswordA2Fragment extends BaseFindPasswordFragment implements IBaseFindPasswordFragment {
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;

    @BindView(R2.id.edt_email)
    EditText edtEmail;
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R2.id.rlt_email)
    RelativeLayout rltEmail;
    @BindView(R2.id.rlt_code)
    RelativeLayout rltCode;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;

    /**
     * Prefill value from the "account" argument, or null.
     */
    private String account;
    /**
     * Holds the latest countdown, so errors and view destruction can cancel it.
     */
    private CountDownTimer timer;

    public static FindPasswordA2Fragment newInstance() {
        return new FindPasswordA2Fragment();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle bundle) {
        showSoftInput(edtEmail);
        // Arguments must be read before the field is filled; the cursor is then put after the
        // prefilled address.
        readArguments();
        if (account != null) {
            edtEmail.setText(account);
            edtEmail.setSelection(account.length());
        }
    }

    private void readArguments() {
        // Missing arguments or a null "account" just leave the field empty.
        Bundle args = getArguments();
        account = args != null ? args.getString("account") : null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to visibility, replaying the 300 ms fade and slide of the rows.
        startAnimate();
    }

    private void startAnimate() {
        rltEmail.animate().alpha(1.0F).translationX(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        rltCode.animate().alpha(1.0F).translationX(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        tvNextStep.animate().alpha(1.0F).translationY(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
    }

    @OnTextChanged(value = R2.id.edt_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onEmailChanged(Editable editable) {
        // Typing does not touch clickable, so while a countdown runs the button stays inert even
        // if it is enabled here.
        if (!StringUtils.isEmpty(editable.toString())) {
            tvGetCaptcha.setEnabled(true);
        } else {
            tvGetCaptcha.setEnabled(false);
        }
        changeNextStatus();
    }

    @OnTextChanged(value = R2.id.edt_captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        changeNextStatus();
    }

    private void changeNextStatus() {
        String email = edtEmail.getText().toString();
        String captcha = edtCaptcha.getText().toString();
        // Both fields must be non-empty for next to be enabled.
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(captcha)) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha() {
        // The button is locked before the request, so repeated taps can't send more emails while
        // the countdown runs.
        tvGetCaptcha.setEnabled(false);
        tvGetCaptcha.setClickable(false);
        getEmailCaptcha(edtEmail.getText().toString());
        // Counts from 59999 ms, so the first tick shows 59999 / 1000 = 59s; onFinish puts back the
        // label and both button states.
        timer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int m = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(m + "s");
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
                tvGetCaptcha.setClickable(true);
            }
        };
        timer.start();

    }

    @Override
    public void onGetCaptchaError(int source, String status, String message) {
        super.onGetCaptchaError(source, status, message);
        // On failure the button is unlocked at once and the countdown stopped, so its finish
        // callback doesn't run later.
        tvGetCaptcha.setEnabled(true);
        tvGetCaptcha.setClickable(true);
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super stops ticks from updating tvGetCaptcha once the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View view) {
        // Reached only with both fields filled, since the button is disabled otherwise; the typed
        // code goes to the base class as it is.
        checkCaptcha(edtCaptcha.getText().toString());
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_find_password_a2;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Enter and exit animation resources are both set to 0 for this fragment.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
