/*
 * Runs a phone-number change for a fragment in three steps: fetch an SMS captcha, validate the
 * code, then submit the new number. Each request uses the IO scheduler for work and the main
 * thread for results. Every step reports to a single view callback with a success flag. Failures
 * flagged in the response and failures raised by the transport share that callback. The presenter
 * holds no state between steps, so the fragment must pass in all values each time.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.fragment.ICheckCodeFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CheckCodeFragPresenter extends BasePresenter<ICheckCodeFragment> {
    /**
     * One proxy per presenter; all three steps use it.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getCaptchaCode(String emailorphone, String type, String oldphone, String targetphone,String countrycode,String phonecountry) {
        // Country code and phone country go along with the old and target numbers in the order
        // ApiService declares.
        apiService.getSMSCodeForUpdatePhone(emailorphone, type, oldphone, targetphone,countrycode,phonecountry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onGetCaptchaCode(it), this::onGetCaptchaError);
    }

    private void onGetCaptchaCode(Captcha captcha) {
        // When the server flags failure, its message and code go to the view; success hands over
        // the whole captcha.
        if (!captcha.isFailed()) {
            getView().onGetCaptcha(true, captcha, null, null);
        } else {
            getView().onGetCaptcha(false, null, captcha.getMessage(), captcha.getCode());
        }
    }

    private void onGetCaptchaError(Throwable e) {
        String[] error = getError(e);
        // No server code exists for transport errors, hence null, with the message taken from
        // index 1 of getError.
        getView().onGetCaptcha(false, null, error[1], null);
    }

    public void checkCodeUpdatePhone(String scene, String emailorphone, String captcha, String useby) {
        apiService.validateSMSCaptchaForUpdatePhone(scene, emailorphone, captcha, useby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onValidateCaptchaAccept(it), this::onValidateCaptchaError);
    }

    private void onValidateCaptchaAccept(UpdatePhoneValidateInfo info) {
        // A validated reply passes its info to the view, which uses it for the update step.
        if (info.isSuccess()) {
            getView().onCheckUpdatePhone(true, info, null);
        } else {
            getView().onCheckUpdatePhone(false, null, info.getMessage());
        }
    }

    private void onValidateCaptchaError(Throwable e) {
        String[] error = getError(e);
        getView().onCheckUpdatePhone(false, null, error[1]);
    }


    public void updatePhone(String emailorphone, String type, String oldphone, String targetphone) {
        // The arguments are reordered with targetphone first; the ApiService parameter order
        // depends on this.
        apiService.updatePhone(targetphone, emailorphone, type, oldphone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onUpdatePhone(it), this::onUpdatePhoneError);
    }

    private void onUpdatePhone(Response<ResponseBody> responseBodyResponse) {
        // Only 204 No Content is success. Other 2xx statuses are failures that read their message
        // from body(), and 3xx and above read it from errorBody(). For example, 201 fails with the
        // body's message, and 403 with the error body's.
        if (responseBodyResponse.code() == 204) {
            getView().onUpdatePhone(true, "");
        } else if (responseBodyResponse.code() < 300) {
            String[] error = getError(responseBodyResponse.body());
            getView().onUpdatePhone(false, error[1]);
        } else {
            String[] error = getError(responseBodyResponse.errorBody());
            getView().onUpdatePhone(false, error[1]);
        }
    }

    private void onUpdatePhoneError(Throwable e) {
        String[] error = getError(e);
        // Thrown errors reach the same callback as a failed status, so the view handles both the
        // same way.
        getView().onUpdatePhone(false, error[1]);
    }
}
