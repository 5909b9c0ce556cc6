/*
 * Verifies a phone number already on the account. It requests a "secondCheck" SMS captcha for a
 * combined prefix-and-number string, then checks the user's captcha against its ID. Both requests
 * run on the io scheduler and report to ICheckPhoneFragment on the main thread.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.doublecheck.ICheckPhoneFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckPhoneFragPresenter extends BasePresenter<ICheckPhoneFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);


    public void getSmsCaptcha(String mobilePrefixAndMobile, String appId, String timeStamp, String sign) {
        // The input must have the form "prefix-number", for example "86-1234567", which gives
        // mobiles[0]="86" and mobiles[1]="1234567". Without a "-", mobiles[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] mobiles = mobilePrefixAndMobile.split("-");
        apiService.getPhoneCaptcha(mobiles[1], mobiles[0], "secondCheck", appId, timeStamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(captcha -> onSmsCaptchaAccept(captcha),
                        throwable -> onSmsCaptchaError(throwable));
    }

    private void onSmsCaptchaAccept(Captcha captcha) {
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
     * 验证码验证
     */
    public void checkCaptcha(String captcha, String captchaId) {
        // The captcha text comes first and its ID second, matching the service's parameter order.
        apiService.checkCaptcha(captcha, captchaId)
                .subscribeOn(Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()
                ).subscribe(response -> onCaptchaCheckResponse(response),
                        throwable -> onCaptchaCheckError(throwable)
                );
    }

    private void onCaptchaCheckResponse(CaptchaCheckResponse response) {
        // A passed check gives the view the response and a null message; a failed check gives it
        // both, so it can read more fields.
        if (!response.isFailed()) {
            getView().onCheckSmsCaptcha(true, response, null);
        } else {
            getView().onCheckSmsCaptcha(false, response, response.getMessage());
        }
    }

    private void onCaptchaCheckError(Throwable throwable) {
        // Transport errors have no response object, so the view gets null and getError's message.
        String[] error = getError(throwable);
        getView().onCheckSmsCaptcha(false, null, error[1]);
    }
}
