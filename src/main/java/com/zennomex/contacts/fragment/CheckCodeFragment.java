/*
 * Runs the change-phone-number screen as three server round trips through the presenter and its
 * callbacks. Tapping get-code may first show an image or slider captcha, then requests an SMS code
 * and starts a one-minute countdown. onGetCaptcha stores the returned Captcha. Tapping bind sends
 * lastCheckKey, the captcha key and the typed code to checkCodeUpdatePhone; on success
 * onCheckUpdatePhone calls updatePhone with the check key the server returned. After onUpdatePhone
 * succeeds, updateFlag makes the back handler finish the host activity with the new number as its
 * result, using the phone and country code captured when the code was requested.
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
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.CheckCodeFragPresenter;

public class CheckCodeFragment extends BaseFragment<CheckCodeFragPresenter, ICheckCodeFragment> implements ICheckCodeFragment {
    /**
     * Argument key for the check key; readArguments stores its value, which is sent with both the
     * code request and the code check.
     */
    public static String EXTRA_LAST_CHECK_KEY = "lastCheckKey";
    private String lastCheckKey;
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
    private CountDownTimer countDownTimer;
    /**
     * Set only by a successful onGetCaptcha; onBindPhone refuses to continue while it is null.
     */
    private Captcha captcha;
    /**
     * Matches the country picker's reply in onActivityResult.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    private ImageCodeDialog mImageCodeDialog;
    private DragImageCodeDialog mSlideCodeDialog;
    /**
     * Starts true, so the image captcha is shown unless init finds a config that turns it off.
     */
    private boolean enableImageCode = true;
    private boolean enableSlideCode;
    private ImageCodeDialog.OnClickListener mImageCodeClickListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String captchaTicket, String captchaRandom) {
            doGetCode(captchaTicket, captchaRandom, "image");
        }
    };
    private DragImageCodeDialog.OnSlideFinishListener mSlideFinishListener = new DragImageCodeDialog.OnSlideFinishListener() {
        @Override
        public void onData(String captchaTicket, String captchaRandom) {
            doGetCode(captchaTicket, captchaRandom, "slider");
        }
    };
    /**
     * Set after a successful update; it switches back handling to returning the new number to the
     * calling activity.
     */
    private boolean updateFlag = false;
    /**
     * Snapshot of the phone field taken in doGetCode and reused for the check, the update and the
     * result intent.
     */
    private String phone;
    private String countryCode;

    public static CheckCodeFragment newInstance(String lastCheckKey) {
        CheckCodeFragment fragment = new CheckCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LAST_CHECK_KEY, lastCheckKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        edtNewPhone.requestFocus();
        showSoftInput(edtNewPhone);
        // Only a "+86" prefix gets the 11-character limit here; onActivityResult sets 11 or 100
        // when another code is picked.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }

        init();
    }

    private void init() {
        // With no config the defaults stand: image captcha on, slider off.
        AppVersionResponse config = (AppVersionResponse)Hippius.getConfig("global_set_info");
        if (config!=null){
            // Both flags need isNeedSmsImageCaptcha, and captchaType picks at most one: type
            // "slider" gives image false and slider true, while any other type clears both, so
            // codes are requested with no captcha.
            enableImageCode = config.isNeedSmsImageCaptcha()&&"image".equals(config.getCaptchaType());
            enableSlideCode = config.isNeedSmsImageCaptcha()&&"slider".equals(config.getCaptchaType());
        }
    }

    private void readArguments() {
        // Relies on the arguments set by newInstance.
        lastCheckKey = getArguments().getString(EXTRA_LAST_CHECK_KEY);
    }

    @OnTextChanged(value = R2.id.edt_new_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        // Any non-empty number enables get-code; the format is not checked here.
        tvGetCode.setEnabled(editable.toString().length() > 0);
    }

    @OnTextChanged(value = R2.id.edt_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        tvBind.setEnabled(editable.toString().length() > 0);
    }

    @OnClick(R2.id.tv_bind_now)
    void onBindPhone() {
        // Binding before any code was sent successfully shows a hint and stops.
        if (captcha == null) {
            Toast(Utils.getString(R.string.contact_input_right_captcha));
            return;
        }
        // Loading stays up across checkCodeUpdatePhone and updatePhone; it is dismissed only in
        // onCheckUpdatePhone's failure branch or in onUpdatePhone.
        showLoading();
        getPresenter().checkCodeUpdatePhone(lastCheckKey, captcha.getCaptchaKey(), edtCode.getText().toString(), phone);

    }

    @OnClick(R2.id.tv_get_code)
    void onGetCode() {
        if (enableImageCode) {
            // The image dialog is built once and reused, while the slide dialog is rebuilt on
            // every tap.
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
            // No captcha is needed, so the ticket, random and type go to the presenter as null.
            doGetCode(null, null, null);
        }


    }

    private void doGetCode(String capchaTicket, String capchaRandom, String captchaType) {
        // Later edits to the phone or country fields do not change what the check and update send.
        phone = edtNewPhone.getText().toString();
        String code = tvCountryCode.getText().toString();
        countryCode = code;
        getPresenter().getCaptchaCode(lastCheckKey, phone, code, capchaTicket, capchaRandom, captchaType);
        // The button is hidden before the server replies; a failed onGetCaptcha shows it again.
        tvGetCode.setVisibility(View.GONE);
        tvTimer.setVisibility(View.VISIBLE);
        // 59999 / 1000 truncates to 59, so the label starts at "59s" and drops by one each second
        // until onFinish brings the button back.
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                tvTimer.setText(time + "s");

            }

            @Override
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
        return R.layout.contact_fragment_get_checkcode;
    }

    @Override
    protected CheckCodeFragPresenter createPresenter() {
        return new CheckCodeFragPresenter();
    }

    @Override
    public void onGetCaptcha(boolean result, Captcha response, String message, String errType) {
        if (result) {
            // On success the image dialog closes and the slide dialog is told the check passed.
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.onCheckResult(true, null);
            }
            Toast(response.getMessage());
            captcha = response;
            return;
        }
        Toast(message);

        // On failure, undo doGetCode's countdown so the user can request again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvGetCode.setVisibility(View.VISIBLE);
        tvTimer.setVisibility(View.GONE);
        // For a wrong captcha answer the open dialog stays up for another try: the image dialog
        // refreshes, the slider is told it failed, and the return skips the dismissal below.
        if ("captcha.validate.captcha.incorrect".equals(errType)) {
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.refreshCode();
                return;
            } else if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
                mSlideCodeDialog.onCheckResult(false, null);
                return;
            }
        }
        // Any other error closes whichever dialog is open.
        if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
            mImageCodeDialog.dismiss();

        }
        if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()) {
            mSlideCodeDialog.dismiss();
        }
        // The server demanded a captcha, so the next get-code tap shows the image dialog, which is
        // checked before the slider.
        if ("captcha.validate.captcha.notnull".equals(errType)) {
            enableImageCode = true;
        }


    }

    @Override
    public void onCheckUpdatePhone(boolean result, UpdatePhoneValidateInfo data, String message) {
        if (result) {
            String code = countryCode;
            String s_code = edtCode.getText().toString();
            // Passes the lastCheckKey returned by the check, not the field, which keeps its value.
            getPresenter().updatePhone(phone, code, s_code, data.getLastCheckKey());

        } else {
            dismissLoading();
            Toast(message);
        }

    }

    @Override
    public void onUpdatePhone(boolean result, String message) {
        dismissLoading();
        if (result) {
            updateFlag = true;
            Toast(Utils.getString(R.string.contact_save_succeeded));
            // After 500 ms the back handler runs; with updateFlag set it finishes the activity.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so no later tick or finish touches views after they are unbound.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Once updated, back returns RESULT_OK with "key" set to "phone" and "newValue" set to the
        // captured number.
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
        //国际区划码
        startActivityForResult(new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String code = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(code);
            if ("+86".equals(code)) {
                edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                // Every code other than "+86" allows up to 100 characters.
                edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }

    @Override
    protected ICheckCodeFragment createView() {
        // The fragment itself is the view interface the presenter calls back.
        return this;
    }
}
