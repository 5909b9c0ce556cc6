/*
 * Takes a phone number and an SMS code and binds that phone to the account whose access token
 * arrives in the arguments. When the global config asks for one, requesting the SMS code first
 * goes through an image or slider captcha dialog. doGetCode then calls the presenter and starts a
 * 60-second countdown that disables the button. onGetCaptcha keeps the SMS key, or stops the
 * countdown on failure. onBindPhone sends key, code, phone, country code and token, and on success
 * notifies a hosting DoubleCheckActivity.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.R2;
import com.zennomex.loginbaselibrary.presenter.BindPhoneFragPresenter;

public class BindPhoneFragment extends BaseFragment<BindPhoneFragPresenter, IBindPhoneFragment>
        implements IBindPhoneFragment {
    /**
     * Argument key under which newInstance stores the token and readArguments reads it back.
     */
    public static final String EXTRA_ACCESS_TOKEN = "extra_access_token";

    /**
     * Request code that onActivityResult matches for the country picker.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    /**
     * Starts true; init replaces both flags from config, and at most one of them ends up true
     * because each tests a different captcha type.
     */
    private boolean enableImageCode = true;
    private boolean enableSlideCode;

    //短信验证码
    private String phone;
    /**
     * Returned by a successful SMS request and sent with the bind; null until then.
     */
    private String smsCaptchaKey;
    private String accessToken;

    //图片验证码
    private ImageCodeDialog mImageCodeDialog;

    //滑块验证
    private DragImageCodeDialog mSlideCodeDialog;

    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.edt_code)
    EditText edtCode;
    @BindView(R2.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R2.id.tv_bind_now)
    TextView tvBind;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    private CountDownTimer countDownTimer;

    /**
     * Use this factory so readArguments finds the token; without arguments, getArguments returns
     * null there.
     */
    public static BindPhoneFragment newInstance(String accessToken) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACCESS_TOKEN, accessToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * After the image code is entered, closes the dialog and requests the SMS with type "image".
     */
    private ImageCodeDialog.OnClickListener mImageCodeClickListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String code, String captchaKey) {
            mImageCodeDialog.dismiss();

            doGetCode(code, captchaKey, "image");
        }
    };
    /**
     * Same as the image listener, but sends type "slider".
     */
    private DragImageCodeDialog.OnSlideFinishListener mSlideFinishListener = new DragImageCodeDialog.OnSlideFinishListener() {
        @Override
        public void onData(String code, String captchaKey) {
            mSlideCodeDialog.dismiss();

            doGetCode(code, captchaKey, "slider");
        }
    };

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The token is read before the rest of the view setup.
        readArguments();
        init();

        edtPhone.requestFocus();
        showSoftInput(edtPhone);

        // Limits the phone to 11 characters only when the starting country code is "+86"; other
        // codes get no filter until one is picked.
        String code = tvCountryCode.getText().toString();
        if ("+86".equals(code)) {
            edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    private void init() {
        AppVersionResponse appVersionResponse = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (appVersionResponse != null) {
            // Both flags need isNeedSmsImageCaptcha, and the type string picks one: for example,
            // "slider" gives image false and slider true, while any other type turns both off.
            enableImageCode = appVersionResponse.isNeedSmsImageCaptcha() && "image".equals(appVersionResponse.getCaptchaType());
            enableSlideCode = appVersionResponse.isNeedSmsImageCaptcha() && "slider".equals(appVersionResponse.getCaptchaType());
        }
    }

    private void readArguments() {
        accessToken = getArguments().getString(EXTRA_ACCESS_TOKEN);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_bind_phone;
    }

    @OnClick(R2.id.tv_country_code)
    void onCountryCodeClick(View view) {
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        // The get-code button is enabled only while the phone field is non-empty.
        boolean enable = editable.toString().length() > 0;
        tvGetCode.setEnabled(enable);
    }

    @OnTextChanged(value = R2.id.edt_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        // The bind button needs both fields non-empty, but it is rechecked only when the code
        // field changes.
        boolean canBind = editable.toString().length() > 0
                && edtPhone.getText().toString().length() > 0;
        tvBind.setEnabled(canBind);
    }

    @OnClick(R2.id.tv_get_code)
    void onGetCodeClick(View view) {
        // Image captcha takes priority over slider; with neither enabled, the SMS is requested at
        // once.
        if (enableImageCode) {
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getContext(), 1);
                mImageCodeDialog.setOnClickListener(mImageCodeClickListener);
            }
            mImageCodeDialog.show();
        } else if (enableSlideCode) {
            hideSoftInput();
            // Unlike the image dialog, the slider dialog is built fresh on each click, after the
            // keyboard is hidden.
            mSlideCodeDialog = DragImageCodeDialog.newInstance(getContext());
            mSlideCodeDialog.setOnSlideFinishListener(mSlideFinishListener);
            mSlideCodeDialog.show();
        } else {
            doGetCode(null, null, null);
        }

    }

    private void doGetCode(String captchaCode, String captchaKey, String captchaType) {
        // The phone is captured at request time.
        phone = edtPhone.getText().toString();
        String code = tvCountryCode.getText().toString();
        getPresenter().getSmsCaptcha(code, phone, captchaCode, captchaKey, captchaType);//获取短信验证码

        tvGetCode.setEnabled(false);
        // Counts 59999 ms in 1 s steps, so the first tick shows "59s" (59999 / 1000 truncates to
        // 59); onFinish restores the label and enables the button again.
        countDownTimer = new CountDownTimer(60 * 1000 - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                tvGetCode.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.base_get_verification_code);
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onGetCaptcha(boolean success, String errorCode, Captcha captcha, String message) {
        // On failure, cancels the countdown started by doGetCode and resets the button so the user
        // can retry at once.
        if (!success) {
            Toast(message);

            // The server demands a captcha, so the next get-code click shows the image dialog.
            if ("captcha.validate.captcha.notnull".equals(errorCode)) {
                enableImageCode = true;
            }

            countDownTimer.cancel();
            tvGetCode.setText(Utils.getString(R.string.base_get_verification_code));
            tvGetCode.setEnabled(true);
        } else {
            Toast(message);
            // Kept for onBindPhone, which sends it with the typed code.
            this.smsCaptchaKey = captcha.getCaptchaKey();
        }
    }

    @OnClick(R2.id.tv_bind_now)
    public void onBindPhone(View view) {
        // Sends the current field contents with the stored SMS key and token.
        showLoading();
        getPresenter().bindPhone(smsCaptchaKey, edtCode.getText().toString(), edtPhone.getText().toString(), tvCountryCode.getText().toString(), accessToken);
    }

    @Override
    public void onBindPhone(boolean success, String message) {
        dismissLoading();

        if (success) {
            // Only a DoubleCheckActivity host is notified; any other host just sees the loading
            // hidden.
            if (getActivity() instanceof DoubleCheckActivity) {
                ((DoubleCheckActivity) getActivity()).onDoubleCheckSuccess();
            }
        } else {
            Toast(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without result data, the country code is left as it is.
        if (data == null) return;
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String countryCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(countryCode);

            // "+86" limits the phone to 11 characters; any other code allows 100.
            if ("+86".equals(countryCode)) {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so its callbacks no longer touch tvGetCode after the view is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected BindPhoneFragPresenter createPresenter() {
        return new BindPhoneFragPresenter();
    }

    @Override
    protected IBindPhoneFragment createView() {
        // The fragment serves as its own view for the presenter.
        return this;
    }
}
