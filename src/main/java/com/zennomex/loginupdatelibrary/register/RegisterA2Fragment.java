/*
 * Drives an email registration step with an email field, a captcha field, a button that requests
 * an email captcha and then counts down for about a minute, and a next button that passes through
 * the policy check before verifying the captcha. Text watchers keep both buttons' enabled state
 * matched to the fields. The one countdown timer is shared by the request, error and teardown
 * paths, so the last two can stop it.
 */
package com.zennomex.loginupdatelibrary.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.register.BaseRegisterFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBaseRegisterFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RegisterA2Fragment extends BaseRegisterFragment implements IBaseRegisterFragment {

    //    email 模块
    @BindView(R2.id.rlt_email)
    RelativeLayout rltEmail;

    //验证码模块
    @BindView(R2.id.rlt_code)
    RelativeLayout rltCode;

    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;

    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;

    @BindView(R2.id.edt_email)
    EditText edtEmail;

    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;

    @BindView(R2.id.ll_policy)
    LinearLayout llPolicy;

    @BindView(R2.id.tv_policy)
    TextView tvPolicy;

    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;

    /**
     * The latest countdown started by onGetCaptcha. It is null until the first request and is
     * cancelled on a captcha error or when the view is destroyed.
     */
    private CountDownTimer countDownTimer;

    public static RegisterA2Fragment newInstance() {
        return new RegisterA2Fragment();
    }


    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Opens the keyboard on the email field, the first input on this step.
        showSoftInput(edtEmail);
        policyHelper.setPolicyView(llPolicy, tvPolicy);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to this page, not only the first. Views already at full opacity and
        // zero offset do not change.
        startAnimate();
    }

    private void startAnimate(){
        // Moves each block to full opacity and zero offset over 300 ms, easing out from whatever
        // start values the layout gives them.
        rltEmail.animate()
                .alpha(1f).translationX(0).setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        rltCode.animate()
                .alpha(1f).translationX(0).setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        tvNextStep.animate()
                .alpha(1f).translationY(0).setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @OnTextChanged(value = {R2.id.edt_email},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onEmailChanged(Editable editable) {
        // The captcha button is usable only while the email is non-empty. No format check is made
        // here.
        if (!StringUtils.isEmpty(editable.toString())) {
            tvGetCaptcha.setEnabled(true);
        } else {
            tvGetCaptcha.setEnabled(false);
        }
        changeNextStatus();
    }

    @OnTextChanged(value = {R2.id.edt_captcha},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        changeNextStatus();
    }

    private void changeNextStatus(){
        String account = edtEmail.getText().toString();
        String code = edtCaptcha.getText().toString();
        // Next is enabled only when both fields hold text. For example, an email with an empty
        // captcha leaves it disabled.
        if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(code)) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha(){
        // Disabled first so it cannot be pressed again mid-countdown. onFinish or
        // onGetCaptchaError enables it again.
        tvGetCaptcha.setEnabled(false);
        getEmailCaptcha(edtEmail.getText().toString());
        countDownTimer = new CountDownTimer(59999, 1000){

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down. The first tick, with about 59999 ms
                // left, shows 59s, so the label never reads 60s.
                int ifmeng=(int) (millisUntilFinished/1000);
                tvGetCaptcha.setText(ifmeng+"s");
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
            }

        }.start();
    }

    @Override
    public void onGetCaptchaError(int errorType, String errorCode, String message) {
        super.onGetCaptchaError(errorType,errorCode,message);
        // Stops the countdown so a failed request can be retried at once instead of waiting out
        // the minute.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        tvGetCaptcha.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view is torn down, so later ticks do not write to tvGetCaptcha
        // after the layout is gone.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(@SuppressWarnings("unused") View v) {
        // checkCaptcha runs only if policyHelper invokes the callback. The captcha text is read
        // when that happens, not when the button is pressed.
        policyHelper.showPolicyDialogForRegister(cbPolicy,()->checkCaptcha(edtCaptcha.getText().toString()));
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_register_a2;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Setting enter and exit to 0 replaces the inherited transition animations. This page's
        // entrance motion comes from startAnimate.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
