/*
 * First registration screen: it collects a phone number and the verification code sent for it,
 * then checks the privacy policy before verifying the code. Getting a code may first require an
 * image or slider captcha, chosen by init from the global config and changed by server errors.
 * Whichever dialog finishes feeds doGetCaptcha, which requests the code and runs a countdown on
 * the button. The inherited success and error callbacks then close, refresh or reset the dialogs
 * and the button. A country-code picker returns through onActivityResult and resets the phone
 * length limit.
 */
package com.zennomex.loginupdatelibrary.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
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

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.fragment.register.BaseRegisterFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBaseRegisterFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RegisterA0Fragment extends BaseRegisterFragment implements IBaseRegisterFragment {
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
    @BindView(R2.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(R2.id.tv_policy)
    TextView tvPolicy;
    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;


    /**
     * Holds the latest countdown started by doGetCaptcha. It is cancelled on a code request error
     * and in onDestroyView so its callbacks stop writing to the button.
     */
    private CountDownTimer countDownTimer;
    /**
     * Defaults to true, so without a stored global config every code request shows the image
     * captcha first. init overrides it when a config exists, and a
     * captcha.validate.captcha.notnull error sets it back to true.
     */
    private boolean enableImgCaptcha = true;
    private ImageCodeDialog mImageCodeDialog;
    private DragImageCodeDialog mSlideCodeDialog;
    private boolean enableSlideCode;
    /**
     * Passed to startActivityForResult in selectCode and matched in onActivityResult.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291;

    public static RegisterA0Fragment newInstance() {
        return new RegisterA0Fragment();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_register_a0;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // 弹出软键盘
        showSoftInput(edtPhone);
        // Applies the 11-character limit if the country code view already shows +86 when the view
        // binds; otherwise no filter is set here until a code is picked.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }

        // 设置隐私政策描述
        policyHelper.setPolicyView(llPolicy, tvPolicy);


        init();
    }

    private void init() {

        // 读取全局配置
        // 是否需要获取图形验证码
        AppVersionResponse appVersionResponse = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (appVersionResponse != null) {
            // Both flags require isNeedSmsImageCaptcha, and captchaType then picks one. With true
            // and "slider", only enableSlideCode is true. With false, both are false and requests
            // go straight out with null captcha values.
            enableImgCaptcha = appVersionResponse.isNeedSmsImageCaptcha() && "image".equals(appVersionResponse.getCaptchaType());
            enableSlideCode = appVersionResponse.isNeedSmsImageCaptcha() && "slider".equals(appVersionResponse.getCaptchaType());
        }
    }

    /**
     * 每次显示 fragment 都要执行
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        startAnimate();
    }

    private void startAnimate() {
        // 手机号码
        rltPhone.animate().alpha(1)
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        rltCode.animate().alpha(1)
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        tvNextStep.animate().alpha(1)
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(Editable phone) {
        // Enabled whenever the phone field is non-empty; no format check is made.
        if (!StringUtils.isEmpty(phone.toString())) {
            tvGetCaptcha.setEnabled(true);
        } else {
            tvGetCaptcha.setEnabled(false);
        }

        changeNextStatus();
    }

    @OnTextChanged(value = R2.id.edt_captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable code) {
        changeNextStatus();
    }

    /**
     * Next is enabled only when both the phone and the code fields are non-empty. Both text
     * watchers call this, so an edit to either field updates the button.
     */
    private void changeNextStatus() {
        //判断两个输入框的状态，是否可以置为可用
        String phoneStr = edtPhone.getText().toString();
        String captchaStr = edtCaptcha.getText().toString();
        if (!StringUtils.isEmpty(phoneStr) && !StringUtils.isEmpty(captchaStr)) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha() {
        // 获取验证码
        if (enableImgCaptcha) {
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getContext(), 1);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }
            mImageCodeDialog.show();
        } else {
            if (enableSlideCode) {
                hideSoftInput();
                mSlideCodeDialog = DragImageCodeDialog.newInstance(getContext());
                mSlideCodeDialog.setOnSlideFinishListener(mSlideFinishListener);
                mSlideCodeDialog.show();
            } else {
                doGetCaptcha(null, null, null);
            }
        }
    }

    private void doGetCaptcha(String captchaKey, String captcha, String captchaType) {
        // 禁用获取验证码按钮
        tvGetCaptcha.setEnabled(false);
        // 请求验证码
        getPhoneCaptcha(edtPhone.getText().toString(), tvCountryCode.getText().toString(), captchaKey, captcha, captchaType);

        // 启动倒计时
        countDownTimer = new CountDownTimer(60 * 1000L - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(String.valueOf(time) + "s");
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
            }
        }.start();
    }

    /**
     * Both dialog listeners pass the captcha key and answer to doGetCaptcha, tagged with the
     * matching captchaType.
     */
    private ImageCodeDialog.OnClickListener onImageCodeListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String captchaKey, String captcha) {
            doGetCaptcha(captchaKey, captcha, "image");
        }
    };

    private DragImageCodeDialog.OnSlideFinishListener mSlideFinishListener = new DragImageCodeDialog.OnSlideFinishListener() {
        @Override
        public void onData(String captchaKey, String captcha) {
            doGetCaptcha(captchaKey, captcha, "slider");
        }
    };

    @Override
    public void onGetCaptchaSuccess(Captcha captcha) {
        super.onGetCaptchaSuccess(captcha);
        // On success the image dialog is dismissed, while the slider dialog is given a positive
        // check result instead.
        if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
            mImageCodeDialog.dismiss();
        }
        if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
            mSlideCodeDialog.onCheckResult(true, null);
        }
    }

    @Override
    public void onGetCaptchaError(int code, String errorCode, String message) {
        super.onGetCaptchaError(code, errorCode, message);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        tvGetCaptcha.setEnabled(true);
        // In every case the countdown stops and the button is re-enabled first. A wrong-captcha
        // error then keeps the open dialog for another try, refreshing the image or reporting
        // failure to the slider. Any other error closes both dialogs.
        if ("captcha.validate.captcha.incorrect".equals(errorCode)) {
            // 图形校验码错误时刷新验证码
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.refreshCode();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.onCheckResult(false, null);
            }
        } else {
            // 去除验证码
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.dismiss();
            }
            // From here on onGetCaptcha shows the image captcha, even if the config chose the
            // slider or no captcha.
            if ("captcha.validate.captcha.notnull".equals(errorCode)) {
                // 服务端要求图形验证码
                enableImgCaptcha = true;
            }
        }
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View view) {
        // 检查隐私协议
        policyHelper.showPolicyDialogForRegister(cbPolicy, () -> checkCaptcha(edtCaptcha.getText().toString()));
    }

    @Override
    public void onDestroyView() {
        // Stopped before the view goes away, since onTick and onFinish write to tvGetCaptcha.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @OnClick(R2.id.tv_country_code)
    void selectCode() {
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data leaves everything unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String internationalCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            // The code shown here is read back by doGetCaptcha as the country code for the
            // request.
            tvCountryCode.setText(internationalCode);
            // 切换中国时只能输入 11 位
            if ("+86".equals(internationalCode)) {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                // Any other code allows up to 100 characters, replacing an earlier 11-character
                // limit.
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }
}
