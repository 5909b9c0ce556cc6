/*
 * Verifies the user's phone as a second check. On open it shows the phone and then runs an image
 * or slider captcha, chosen from the global config, or asks for an SMS code straight away; it also
 * starts a countdown of about one minute before a resend is allowed. The presenter reports the SMS
 * request through onGetCaptcha, which stores the SMS key on success, or on failure resets the
 * countdown and dismisses the slider. Typing a code enables the next step, which sends the key and
 * code for checking. A passing result in onCheckSmsCaptcha tells the hosting DoubleCheckActivity
 * to finish, and errors show in a red banner that hides itself after three seconds.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.R2;
import com.zennomex.loginbaselibrary.presenter.CheckPhoneFragPresenter;

/**
 * 校验手机号
 */
public class CheckPhoneFragment extends BaseFragment<CheckPhoneFragPresenter, ICheckPhoneFragment>
        implements ICheckPhoneFragment {

    private static final String EXTRA_PHONE_NUM = "extra_phone_num";
    final private int PAGE_HOME = 0;//首页
    final private int PAGE_FINGERPRINT_SET = 1;//指纹设置
    final private int PAGE_PATTERN_LOCK_SET = 2;//图案锁设置

    @BindView(R2.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R2.id.rlt_error)
    RelativeLayout rltError;
    @BindView(R2.id.tv_content)
    TextView tvErrorContent;

    private CountDownTimer countDownTimer;
    private ImageCodeDialog mImageCodeDialog;
    /**
     * Starts true so that, when no global config is found, the image captcha is used and the
     * slider stays off.
     */
    private boolean enableImgCaptcha = true;
    private boolean enableSlideCode;
    private DragImageCodeDialog mSlideCodeDialog;

    /**
     * Set only when an SMS request succeeds; until then onNextStep sends null as the key.
     */
    private String smsCaptchaKey;//短信验证码的key
    private String phone;

    public static CheckPhoneFragment newInstance(String phone, String accessToken) {
        CheckPhoneFragment fragment = new CheckPhoneFragment();
        Bundle bundle = new Bundle();
        // Only the phone is put into the arguments, so readArguments can read it back from the
        // fragment's arguments.
        bundle.putString(EXTRA_PHONE_NUM, phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments must be read before init, which shows the phone, and the captcha flow starts
        // as soon as the view is bound.
        readArguments();
        init();
        startValidate();
    }
    private void readArguments() {
        phone = getArguments().getString(EXTRA_PHONE_NUM);
    }

    private void init() {
        tvPhoneNum.setText(phone);
        AppVersionResponse appVersionResponse = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (appVersionResponse != null) {
            // Both flags need isNeedSmsImageCaptcha; the type then picks one, e.g. true with
            // "slider" gives image false and slider true, and any other type turns both off.
            enableImgCaptcha = appVersionResponse.isNeedSmsImageCaptcha() && "image".equals(appVersionResponse.getCaptchaType());
            enableSlideCode = appVersionResponse.isNeedSmsImageCaptcha() && "slider".equals(appVersionResponse.getCaptchaType());
        }
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha(View v) {
        startValidate();
    }

    @OnTextChanged(value = R2.id.edt_captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSmsCodeChanged(Editable editable) {
        // The next step is enabled only while the code field is non-empty.
        if (!StringUtils.isEmpty(editable.toString())) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View v) {

        String code = edtCaptcha.getText().toString();
        showLoading();
        getPresenter().checkCaptcha(smsCaptchaKey, code);
    }

    @Override
    public void onCheckSmsCaptcha(boolean success, CaptchaCheckResponse data, String msg) {
        dismissLoading();
        if (success) {
            // A passing check has an effect only when the host is DoubleCheckActivity; under any
            // other activity nothing happens.
            if (getActivity() instanceof DoubleCheckActivity) {
                ((DoubleCheckActivity) getActivity()).onDoubleCheckSuccess();
            }
        } else {
            ToastRed(msg);
        }
    }

    /**
     * 校验验证码
     */
    private void startValidate() {
        // The image check is tested first, so once onGetCaptcha sets enableImgCaptcha it wins over
        // the slider.
        if (enableImgCaptcha) {
            // The image dialog is built once and reused, while the slider dialog below is built
            // anew on every call.
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getContext(), 1);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }
            mImageCodeDialog.show();
        } else if (enableSlideCode) {
            hideSoftInput();
            mSlideCodeDialog = DragImageCodeDialog.newInstance(getContext());
            mSlideCodeDialog.setOnSlideFinishListener(mSlideFinishListener);
            mSlideCodeDialog.show();
        } else {
            // With neither captcha on, the SMS code is requested with no captcha code, key or
            // type.
            getSmsCode(null, null, null);
        }
    }

    private ImageCodeDialog.OnClickListener onImageCodeListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String code, String captchaKey) {
            getSmsCode(code, captchaKey, "image");
            // The image dialog closes as soon as the request is sent, while the slider stays open
            // until onGetCaptcha reports the outcome.
            if (mImageCodeDialog != null) {
                mImageCodeDialog.dismiss();
            }
        }
    };

    private DragImageCodeDialog.OnSlideFinishListener mSlideFinishListener = new DragImageCodeDialog.OnSlideFinishListener() {
        @Override
        public void onData(String code, String captchaKey) {
            getSmsCode(code, captchaKey, "slider");
        }
    };

    /**
     * 获取验证码
     */
    private void getSmsCode(String code, String captchaKey, String captchaType) {
        getPresenter().getSmsCaptcha(phone, code, captchaKey, captchaType);
        // The countdown starts before the server answers; onGetCaptcha stops it again if the
        // request fails.
        startCountDownTimer();
    }

    private void startCountDownTimer() {
        tvGetCaptcha.setEnabled(false);
        // The first tick shows "59s", since 59999 / 1000 truncates to 59; onFinish restores the
        // label and re-enables the button.
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(second + "s");
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onGetCaptcha(boolean success, String errorCode, Captcha captchaBean, String msg) {
        if (!success) {
            ToastRed(msg);
            if ("captcha.validate.captcha.notnull".equals(errorCode)) {
                // This server error turns on the image captcha, so the next tap on get-captcha
                // shows the image dialog.
                enableImgCaptcha = true;
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.dismiss();
            }
            // The timer is always set by this point, because getSmsCode starts it right after
            // sending the request that leads here.
            countDownTimer.cancel();
            tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
            tvGetCaptcha.setEnabled(true);
        } else {
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.onCheckResult(true, null);
            }
            Toast(msg);
            // The key from the successful request is the one onNextStep later sends with the typed
            // code.
            smsCaptchaKey = captchaBean.getCaptchaKey();
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_login_check_phone;
    }

    @Override
    protected CheckPhoneFragPresenter createPresenter() {
        return new CheckPhoneFragPresenter();
    }

    @Override
    protected ICheckPhoneFragment createView() {
        return this;
    }

    @Override
    public void onDestroyView() {
        // The timer and the pending banner hide are stopped so they cannot write to these views
        // after the view is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (rltError != null) {
            rltError.removeCallbacks(runnable);
        }
        super.onDestroyView();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rltError.setVisibility(View.GONE);
        }
    };

    private void ToastRed(String text) {
        // Dropping the pending hide first restarts the three-second window, so an error 2 s after
        // another stays visible for a full 3 s.
        rltError.removeCallbacks(runnable);
        rltError.setVisibility(View.VISIBLE);
        tvErrorContent.setText(text);
        rltError.postDelayed(runnable, 3000L);
    }
}
