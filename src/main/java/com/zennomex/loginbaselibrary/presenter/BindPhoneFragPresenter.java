/*
 * Drives a phone-binding screen in two steps: it requests an SMS captcha for the "secondCheck"
 * purpose, then submits the bind code, phone number, captcha ID and captcha with a bearer token.
 * Each request runs on the io scheduler and reports to IBindPhoneFragment on the main thread.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.doublecheck.IBindPhoneFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPhoneFragPresenter extends BasePresenter<IBindPhoneFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getSmsCaptcha(String mobilePrefix, String mobile, String appId, String timeStamp, String sign) {
        // The service takes the mobile number before its prefix, which is the reverse of this
        // method's parameter order.
        apiService.getPhoneCaptcha(mobile, mobilePrefix, "secondCheck", appId, timeStamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(captcha -> onSmsCaptchaAccept(captcha),
                        throwable -> onSmsCaptchaError(throwable));
    }

    private void onSmsCaptchaAccept(Captcha captcha) {
        // On success the view gets the Captcha object; on failure it gets null, along with the
        // code and message.
        if (!captcha.isFailed()) {
            getView().onGetCaptcha(true, captcha.getCode(), captcha, captcha.getMessage());
        } else {
            getView().onGetCaptcha(false, captcha.getCode(), null, captcha.getMessage());
        }
    }

    private void onSmsCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onGetCaptcha(false, null, null, error[1]);
    }

    /**
     * 无登录绑定手机号
     */
    public void bindPhone(String bindCode, String phone, String captchaId, String captcha, String bearerToken) {
        // The "bearer " prefix is added here, so callers pass the raw token.
        apiService.bindPhone(
                bindCode,
                phone,
                captchaId,
                captcha,
                "bearer " + bearerToken
        ).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(response -> onBindPhoneAccept(response),
                throwable -> onBindPhoneError(throwable)
        );
    }

    private void onBindPhoneAccept(Response response) {
        if (!response.isFailed()) {
            getView().onBindPhone(true, response.getMessage());
        } else {
            getView().onBindPhone(false, response.getMessage());
        }
    }

    private void onBindPhoneError(Throwable throwable) {
        String[] error = getError(throwable);
        // The error code is compared as the string "5"; that code counts as a successful bind with
        // an empty message.
        if (String.valueOf(5).equals(error[0])) {
            getView().onBindPhone(true, "");
        } else {
            getView().onBindPhone(false, error[1]);
        }
    }
}
