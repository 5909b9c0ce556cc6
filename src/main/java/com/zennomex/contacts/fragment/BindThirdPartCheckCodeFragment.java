/*
 * Collects a phone number and an SMS code, then binds a third-party account through
 * BindThirdPartCheckCodeFragPresenter. A code request may first pass an image or slider captcha,
 * depending on global config. Results come back through the presenter callbacks. onGetCaptcha
 * stores the captcha that onBindPhone needs, and the bind callbacks post a BindThirdEvent and
 * finish the host activity. The update-phone callbacks run a separate chain: a successful check
 * leads to updatePhone, and success there sets updateFlag so that back press returns the new
 * number as an activity result.
 */
package com.zennomex.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.BindThirdPartCheckCodeFragPresenter;

/**
 * 第三方账号绑定手机 输入验证码页面
 */
public class BindThirdPartCheckCodeFragment extends BaseFragment<BindThirdPartCheckCodeFragPresenter, IBindThirdPartCheckCodeFragment> implements IBindThirdPartCheckCodeFragment {
    /**
     * Argument key that readArguments reads into lastCheckKey.
     */
    public static String EXTRA_LAST_CHECK_KEY = "lastCheckKey";
    @BindView(R2.id.edt_new_phone)
    EditText edtNewPhone;
    @BindView(R2.id.edt_code)
    EditText edtCode;
    @BindView(R2.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R2.id.tv_timer)
    TextView tvTimer;
    @BindView(R2.id.tv_bind_now)
    TextView tvBind;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    /**
     * Filled from the arguments. doGetCode and onCheckUpdatePhone later overwrite phone with the
     * edit field's text, and onBindPhone and onBackPressedSupport send whichever value is current.
     */
    private String lastCheckKey, phone, openId, accessToken, provider;
    /**
     * Set only by a successful onGetCaptcha; onBindPhone refuses to proceed while it is null.
     */
    private LoginCaptcha captcha;

    /**
     * The image dialog is created once and reused, while the slider dialog is rebuilt on each
     * request.
     */
    private ImageCodeDialog mImageCodeDialog;
    private DragImageCodeDialog mSlideCodeDialog;
    /**
     * Request code matched in onActivityResult to recognise the country-code picker's reply.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;
    /**
     * Starts true. init may overwrite it from global config, and a "notnull" failure in
     * onGetCaptcha turns it back on.
     */
    private boolean enableImageCode = true;//是否需要验证图形验证码
    private boolean enableSlideCode;
    /**
     * Both captcha listeners route their result into doGetCode, tagged "image" or "slider".
     */
    private ImageCodeDialog.OnClickListener mImageCodeClickListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String captchaKey, String captchaCode) {
            doGetCode(captchaKey, captchaCode, "image");
        }
    };
    private DragImageCodeDialog.OnSlideFinishListener mSlideFinishListener = new DragImageCodeDialog.OnSlideFinishListener() {
        @Override
        public void onData(String captchaKey, String captchaCode) {
            doGetCode(captchaKey, captchaCode, "slider");
        }
    };
    /**
     * Cancelled on a failed code request and in onDestroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only after a successful onUpdatePhone; it switches onBackPressedSupport to returning a
     * result.
     */
    private boolean updateFlag = false; //判断修改手机号码，是否被更新

    public static BindThirdPartCheckCodeFragment newInstance(String phone, String openId, String token, String provider) {
        BindThirdPartCheckCodeFragment fragment = new BindThirdPartCheckCodeFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("openId", openId);
        args.putString("accessToken", token);
        args.putString("provider", provider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        edtNewPhone.requestFocus();
        showSoftInput(edtNewPhone);
        // The initial limit depends on the label the layout starts with; onActivityResult adjusts
        // the limit after each pick.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // Set after the filter so a preset number is held to 11 characters when the label reads
        // +86.
        edtNewPhone.setText(phone);
        init();
    }

    /**
     * Both flags become false when the config does not require a captcha. Example: requiring one
     * with type "slider" gives image false and slide true. Without a config, the defaults stay
     * (image on, slider off).
     */
    private void init() {
        AppVersionResponse globalSet = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (globalSet != null) {
            enableImageCode = globalSet.isNeedSmsImageCaptcha() && "image".equals(globalSet.getCaptchaType());
            enableSlideCode = globalSet.isNeedSmsImageCaptcha() && "slider".equals(globalSet.getCaptchaType());
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        lastCheckKey = args.getString(EXTRA_LAST_CHECK_KEY);
        phone = args.getString("phone");
        openId = args.getString("openId");
        accessToken = args.getString("accessToken");
        provider = args.getString("provider");
    }

    /**
     * The get-code button is enabled only while the phone field has text.
     */
    @OnTextChanged(value = R2.id.edt_new_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable text) {
        tvGetCode.setEnabled(text.toString().length() > 0);
    }

    /**
     * The bind button is enabled only while a code has been typed.
     */
    @OnTextChanged(value = R2.id.edt_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable text) {
        tvBind.setEnabled(text.toString().length() > 0);
    }

    @OnClick(R2.id.tv_bind_now)
    void onBindPhone() {
        // Stops binding until an SMS request has succeeded and stored its captcha.
        if (captcha == null) {
            Toast(Utils.getString(R.string.contact_input_right_captcha));
            return;
        }
        // The loading state is cleared by onBindThirdPartSuccess or onBindThirdPartError.
        showLoading();
        getPresenter().bindThird(phone, openId, accessToken, provider, edtCode.getText().toString(), captcha.getCaptchaKey());
    }

    @OnClick(R2.id.tv_get_code)
    void onGetCode() {
        // Priority is the image captcha, then the slider, then a direct request with no captcha.
        if (enableImageCode) {
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getContext(), 1);
                mImageCodeDialog.setOnClickListener(mImageCodeClickListener);
            }
            mImageCodeDialog.show();
        } else if (enableSlideCode) {
            hideSoftInput();
            mSlideCodeDialog = DragImageCodeDialog.newInstance(getContext());
            mSlideCodeDialog.setOnSlideFinishListener(mSlideFinishListener);
            mSlideCodeDialog.show();
        } else {
            doGetCode(null, null, null);
        }
    }


    /**
     * Reads the phone and country code, asks the presenter for an SMS code, and swaps the button
     * for the countdown at once, before any reply. onGetCaptcha reverts the swap on failure. Only
     * phone and country code reach the presenter.
     */
    private void doGetCode(String code, String codeKey, String codeType) {
        phone = edtNewPhone.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        getPresenter().getCaptchaCode(phone, countryCode);
        tvGetCode.setVisibility(View.GONE);
        tvTimer.setVisibility(View.VISIBLE);
        // 59999 ms with 1 s ticks, so the first tick shows 59999 / 1000 = "59s" and the label
        // counts down from there.
        countDownTimer = new CountDownTimer(60 * 1000 - 1, 1000) {
            public void onTick(long millisUntilFinished) {
                int value = (int) (millisUntilFinished / 1000);
                tvTimer.setText(value + "s");
            }

            // When the countdown ends, the get-code button comes back so a new code can be
            // requested.
            public void onFinish() {
                tvGetCode.setVisibility(View.VISIBLE);
                tvTimer.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_bind_third_checkcode;
    }

    @Override
    protected BindThirdPartCheckCodeFragPresenter createPresenter() {
        return new BindThirdPartCheckCodeFragPresenter();
    }

    @Override
    protected IBindThirdPartCheckCodeFragment createView() {
        return this;
    }

    @Override
    public void onGetCaptcha(boolean success, LoginCaptcha data, String msg, String code) {
        // On success, any open dialog is closed and the returned captcha is stored for binding.
        if (success) {
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                // The slider dialog is told of success rather than dismissed directly.
                mSlideCodeDialog.onCheckResult(true, null);
            }
            Toast(data.getMessage());
            captcha = data;
        } else {
            Toast(msg);
            // On failure, the countdown stops and the get-code button returns.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tvGetCode.setVisibility(View.VISIBLE);
            tvTimer.setVisibility(View.GONE);

            // A wrong captcha keeps its dialog open: the image is refreshed, or the slider is told
            // it failed. Other failures close both dialogs.
            if ("captcha.validate.captcha.incorrect".equals(code)) { //验证码错误
                if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                    mImageCodeDialog.refreshCode();
                } else if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                    mSlideCodeDialog.onCheckResult(false, null);
                }
                return;
            }
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.dismiss();
            }
            if ("captcha.validate.captcha.notnull".equals(code)) { //需要输入验证码
                // The server demands a captcha, so the next onGetCode shows the image dialog.
                enableImageCode = true;
            }
        }
    }

    @Override
    public void onCheckUpdatePhone(boolean success, UpdatePhoneValidateInfo data, String message) {
        // A successful check chains straight into updatePhone using the returned lastCheckKey, so
        // the loading state stays up until onUpdatePhone.
        if (success) {
            phone = edtNewPhone.getText().toString();
            String countryCode = tvCountryCode.getText().toString();
            String code = edtCode.getText().toString();
            getPresenter().updatePhone(phone, countryCode, code, data.getLastCheckKey());
        } else {
            dismissLoading();
            Toast(message);
        }
    }

    @Override
    public void onUpdatePhone(boolean success, String message) {
        dismissLoading();
        if (success) {
            // Set before the delayed back press so that onBackPressedSupport takes the result
            // path.
            updateFlag = true;
            Toast(Utils.getString(R.string.contact_save_succeeded));
            // Runs the back press 500 ms later on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressedSupport();
                }
            }, 500);
        } else {
            Toast(message);
        }
    }

    @Override
    public void onBindThirdPartSuccess() {
        dismissLoading();
        // The event keeps its default success of true.
        RxBus.get().postSticky(new BindThirdEvent());
        getActivity().finish();
    }

    @Override
    public void onBindThirdPartError(String error) {
        dismissLoading();
        BindThirdEvent event = new BindThirdEvent();
        event.success = false;
        event.errorMessage = error;
        RxBus.get().postSticky(event);
        getActivity().finish();
    }

    /**
     * Result handed through RxBus. errorMessage is set only by onBindThirdPartError.
     */
    public static class BindThirdEvent {
        public boolean success = true;
        public String errorMessage;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from updating the timer views once this view is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // After an update, the host activity gets RESULT_OK with "key"="phone" and
        // "newValue"=phone and then finishes. Otherwise the default back handling applies.
        if (updateFlag) {
            Intent intent = new Intent();
            intent.putExtra("key", "phone");
            intent.putExtra("newValue", phone);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @OnClick(R2.id.tv_country_code)
    void selectCode() {
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without data, such as a cancelled picker, leaves the code and the limit
        // unchanged.
        if (data == null) return;
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String code = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(code);
            // +86 limits input to 11 characters; any other code allows up to 100.
            if ("+86".equals(code)) {
                edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }
}
