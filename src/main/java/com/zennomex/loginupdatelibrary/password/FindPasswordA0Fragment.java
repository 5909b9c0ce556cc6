/*
 * Drives phone-number password recovery: the user enters a number and an SMS code, may first pass
 * an image or slider check, and then submits the code. The text watchers enable the get-code and
 * next buttons only when their fields have text, and onGetCaptcha picks the check from flags that
 * init reads from the global config. doGetCaptcha asks the base class for an SMS code and runs a
 * 60-second countdown on the button. The base class reports back through onGetCaptchaSuccess or
 * onGetCaptchaError, which close or reset the dialogs and the countdown, and next is refused until
 * one request has succeeded.
 */
package com.zennomex.loginupdatelibrary.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.fragment.password.BaseFindPasswordFragment;
import com.zennomex.loginbaselibrary.fragment.password.IBaseFindPasswordFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 手机号找回密码
 */
public class FindPasswordA0Fragment extends BaseFindPasswordFragment implements IBaseFindPasswordFragment {
    @BindView(R2.id.rlt_phone)
    RelativeLayout rltPhone;
    @BindView(R2.id.rlt_code)
    RelativeLayout rltCode;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;

    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    /**
     * Request code passed to the country picker and matched again in onActivityResult.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    private String account;
    private static final String TAG = "FindPasswordA0Fragment";
    /**
     * Only the latest countdown is kept here; onGetCaptchaError and onDestroyView cancel it.
     */
    private CountDownTimer timer;
    /**
     * Set once an SMS code request succeeds; onNextStep refuses to submit while it is false.
     */
    private boolean enableCaptcha = false;
    private DragImageCodeDialog mSlideCodeDialog;
    private ImageCodeDialog mImageCodeDialog;
    /**
     * Stays true when no global config is found, so by default the image dialog is shown before a
     * code is sent.
     */
    private boolean enableImageCode = true;
    private boolean enableSlideCode;

    public static FindPasswordA0Fragment newInstance() {
        return new FindPasswordA0Fragment();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle bundle) {
        showSoftInput(edtPhone);
        // Arguments must be read before the check below, which fills the phone field and puts the
        // cursor after the prefilled account.
        readArguments();
        if (account != null) {
            edtPhone.setText(account);
            edtPhone.setSelection(account.length());
        }

        // Only the code shown when the view binds is checked here; later choices reset the limit
        // in onActivityResult.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        init();
    }

    private void init() {
        AppVersionResponse config = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (config != null) {
            // Both flags depend on the same captcha type, so at most one is true. For example, a
            // true flag with type "slider" gives enableImageCode false and enableSlideCode true,
            // while any other type turns both off and codes are sent with no check.
            enableImageCode = config.isNeedSmsImageCaptcha() && "image".equals(config.getCaptchaType());
            enableSlideCode = config.isNeedSmsImageCaptcha() && "slider".equals(config.getCaptchaType());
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

        // Runs on every return to visibility, so the rows animate in again each time.
        startAnimate();
    }

    private void startAnimate() {
        // Each row eases to full opacity and zero offset over 300 ms.
        rltPhone.animate().alpha(1.0F).translationX(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        rltCode.animate().alpha(1.0F).translationX(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        tvNextStep.animate().alpha(1.0F).translationY(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
    }

    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(Editable editable) {
        // This changes only enabled; during a countdown the button also has clickable cleared,
        // which this handler does not restore.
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
        String phone = edtPhone.getText().toString();
        String captcha = edtCaptcha.getText().toString();
        // Next needs both fields non-empty; whether a code was actually requested is checked later
        // in onNextStep.
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(captcha)) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_country_code)
    void selectCode() {
        // The chosen code comes back through onActivityResult.
        startActivityForResult(new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha() {
        // The image check takes priority over the slider; the image dialog is built once and
        // reused with the same listener.
        if (enableImageCode) {
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getContext(), 1);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }
            mImageCodeDialog.show();
        } else if (enableSlideCode) {
            hideSoftInput();
            // Unlike the image dialog, a new slider dialog is created on each tap, after the
            // keyboard is hidden.
            mSlideCodeDialog = DragImageCodeDialog.newInstance(getContext());
            mSlideCodeDialog.setOnSlideFinishListener(mSlideFinishListener);
            mSlideCodeDialog.show();
        } else {
            // With neither check enabled, the request goes out with no check code, id or type.
            doGetCaptcha(null, null, null);
        }
    }

    private ImageCodeDialog.OnClickListener onImageCodeListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String code, String id) {
            // The user's answer and its id are passed on with the type "image"; the slider
            // listener below does the same with "slider".
            doGetCaptcha(code, id, "image");
        }
    };

    private DragImageCodeDialog.OnSlideFinishListener mSlideFinishListener = new DragImageCodeDialog.OnSlideFinishListener() {
        @Override
        public void onData(String code, String id) {
            doGetCaptcha(code, id, "slider");
        }
    };

    private void doGetCaptcha(String code, String id, String captchaType) {
        // The button is disabled and made unclickable first, so it can't send a second request
        // while this one and its countdown run.
        tvGetCaptcha.setEnabled(false);
        tvGetCaptcha.setClickable(false);
        getPhoneCaptcha(edtPhone.getText().toString(), tvCountryCode.getText().toString(), code, id, captchaType);
        // The first tick shows 59999 / 1000 = 59, so the label counts 59s, 58s and so on; onFinish
        // restores the text and both button states.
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
    public void onGetCaptchaSuccess(Captcha captcha) {
        super.onGetCaptchaSuccess(captcha);
        // Unlocks onNextStep; any open check dialog is closed once the code has been sent.
        enableCaptcha = true;
        if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
            mImageCodeDialog.dismiss();
        }
        if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
            mSlideCodeDialog.dismiss();
        }
    }

    @Override
    public void onGetCaptchaError(int source, String status, String message) {
        super.onGetCaptchaError(source, status, message);
        // The countdown is stopped and the button reset so the user can ask again at once.
        if (timer != null) {
            timer.cancel();
        }
        tvGetCaptcha.setEnabled(true);
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        tvGetCaptcha.setClickable(true);
        // A wrong check answer keeps the dialog open: the image dialog gets a new code, or the
        // slider is shown a failed result.
        if ("captcha.validate.captcha.incorrect".equals(status)) {
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()){
                mImageCodeDialog.refreshCode();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()){
                mSlideCodeDialog.onCheckResult(false,null);
            }
        } else {
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.dismiss();
            }
            // This status forces the image check for later requests, since onGetCaptcha tests
            // enableImageCode first.
            if ("captcha.validate.captcha.notnull".equals(status)){
                enableImageCode = true;
            }
        }
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View view) {
        // Blocks submission until an SMS request has succeeded; the entered code is then checked
        // by the base class.
        if (!enableCaptcha) {
            Toast(Utils.getString(R.string.toast_get_captcha));
            return;
        }
        checkCaptcha(edtCaptcha.getText().toString());
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_find_password_a0;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Enter and exit animation resources are both set to 0 for this fragment.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes, so no tick or finish callback updates tvGetCaptcha
        // afterwards.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives null data, leaving the code and the length limit
        // as they were.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String internationalCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(internationalCode);
            // Choosing any code other than +86 widens the limit to 100, undoing the 11-character
            // cap.
            if ("+86".equals(internationalCode)) {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }
}
