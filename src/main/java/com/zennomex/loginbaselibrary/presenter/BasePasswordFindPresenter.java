/*
 * Runs the first half of password recovery. It asks the server to send a captcha by email or phone
 * with type "password", then verifies the typed code and passes the returned lastCheckKey to the
 * view. Both captcha sends share one pair of handlers, and every call subscribes on io and reports
 * on the main thread.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.password.IBaseFindPasswordFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BasePasswordFindPresenter extends BasePresenter<IBaseFindPasswordFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * 获取邮箱验证码
     *
     * @param email 邮箱
     */
    public void getEmailCaptcha(String email) {
        // Type "password" marks this captcha for recovery; BaseRegisterPresenter sends "register"
        // to the same endpoint.
        apiService.getEmailCaptcha(email,"password")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaSuccess, this::onGetCaptchaError);
    }

    /**
     * 获取手机验证码
     *
     * @param phone 手机
     */
    public void getPhoneCaptcha(String phone, String code, String captcha,String captchaKey,String captchaType) {
        apiService.getPhoneCaptcha(phone,code,"password",captcha,captchaKey,captchaType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaSuccess,this::onGetCaptchaError);
    }

    private void onGetCaptchaSuccess(Captcha captcha){
        // A server-side failure is reported with code 0 plus the body's own code and message,
        // which keeps it apart from transport errors.
        if(!captcha.isFailed()){
            getView().onGetCaptchaSuccess(captcha);
        }else{
            getView().onGetCaptchaError(0, captcha.getCode(),captcha.getMessage());
        }
    }

    private void onGetCaptchaError(Throwable throwable){
        String[] error = getError(throwable);
        // A transport error has no body code, so null is passed; error[0] must be numeric text, or
        // Integer.valueOf throws here.
        getView().onGetCaptchaError(Integer.valueOf(error[0]),null, error[1]);

    }

    /**
     * 校验验证码
     *
     * @param captCodeKey 验证码KEY
     * @param captCode captCodeValue
     */
    public void checkCaptcha(String captCodeKey, String captCode) {
        apiService.checkCaptcha(captCodeKey,captCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckCaptchaSuccess,this::onCheckCaptchaError);
    }

    private void onCheckCaptchaSuccess(CaptchaCheckResponse response) {
        if(!response.isFailed()){
            // Only the lastCheckKey reaches the view; the rest of the response is dropped.
            getView().onCheckCaptchaSuccess(response.getLastCheckKey());
        }else{
            getView().onCheckCaptchaError(0, response.getMessage());
        }
    }

    private void onCheckCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onCheckCaptchaError(Integer.valueOf(error[0]), error[1]);
    }
}
