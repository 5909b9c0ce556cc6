/*
 * Serves a fragment that verifies an email or phone number with a captcha and then binds a
 * third-party account. The flow has three parts: send the code, validate it, and post the binding
 * as multipart form fields together with the stored access token. The fragment can also submit a
 * phone-number change. Every request subscribes on the IO scheduler and reports on the main thread
 * through view callbacks. The outcome comes from a flag or status in the response, while transport
 * errors are turned into a message with getError.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.fragment.IBindThirdPartCheckCodeFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class BindThirdPartCheckCodeFragPresenter extends BasePresenter<IBindThirdPartCheckCodeFragment> {
    /**
     * One proxy per presenter, used by every request below.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getCaptchaCode(String emailorphone, String countrycode) {
        // The country code travels with the address so the server can route the code; the reply is
        // a LoginCaptcha rather than the Captcha type.
        apiService.sendThirdPartCheckCodeCaptcha(emailorphone, countrycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onGetCaptchaCode(it), this::onGetCaptchaError);
    }

    private void onGetCaptchaCode(LoginCaptcha captcha) {
        // A captcha that is not flagged failed goes to the view whole. Otherwise, the server
        // message and code go to the view for display or special handling.
        if (!captcha.isFailed()) {
            getView().onGetCaptcha(true, captcha, null, null);
        } else {
            getView().onGetCaptcha(false, null, captcha.getMessage(), captcha.getCode());
        }
    }

    private void onGetCaptchaError(Throwable e) {
        String[] error = getError(e);
        // Transport errors carry no server code, so null is passed and the message comes from
        // index 1 of getError.
        getView().onGetCaptcha(false, null, error[1], null);
    }

    /**
     * 校验验证码
     */
    public void checkCodeUpdatePhone(String scene, String emailorphone, String captcha, String useby) {
        // Uses the same validation endpoint as the phone-change flow, and its result arrives
        // through onCheckUpdatePhone.
        apiService.validateSMSCaptchaForUpdatePhone(scene, emailorphone, captcha, useby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onValidateCaptchaAccept(it), this::onValidateCaptchaError);
    }

    /**
     * 确认绑定第三方账号
     */
    public void bindThird(String oathId, String username, String usercode, String userid, String channel, String description) {
        // Each form field is wrapped by Utils.getRequestBody. The fixed literals and the device id
        // from DeviceUtil go in alongside the caller's values.
        RequestBody grant_type = Utils.getRequestBody("implicit");
        RequestBody client_id = Utils.getRequestBody("client");
        RequestBody client_secret = Utils.getRequestBody("secret");
        RequestBody device_id = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody user_id = Utils.getRequestBody(userid);
        RequestBody user_code = Utils.getRequestBody(usercode);
        RequestBody user_name = Utils.getRequestBody(username);
        RequestBody oath_id = Utils.getRequestBody(oathId);
        RequestBody provider = Utils.getRequestBody("P");
        RequestBody source = Utils.getRequestBody("app");
        RequestBody channel_body = Utils.getRequestBody(channel);
        RequestBody description_body = Utils.getRequestBody(description);
        // The access token is passed first, and the bodies must stay in the exact order
        // bindThirdPartNew declares, because they are matched by position.
        apiService.bindThirdPartNew(Hippius.getAccessToken(), grant_type, client_id, client_secret, device_id
                , user_id, user_code, user_name, oath_id, provider, source, channel_body, description_body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> onBindThirdSuccess(token), this::onBindThirdError);

    }

    private void onBindThirdError(Throwable e) {
        String[] error = getError(e);
        getView().onBindThirdPartError(error[1]);
    }

    private void onBindThirdSuccess(AccessToken2 token) {
        // A reply that arrives can still be a failure, so the success flag inside the token body
        // decides between the two view callbacks.
        if (token.getSuccess()) {
            getView().onBindThirdPartSuccess();
        } else {
            getView().onBindThirdPartError(token.getMessage());
        }
    }

    private void onValidateCaptchaAccept(UpdatePhoneValidateInfo info) {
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
        // targetphone goes first to match the order of the ApiService parameters.
        apiService.updatePhone(targetphone, emailorphone, type, oldphone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onUpdatePhone(it), this::onUpdatePhoneError);
    }

    private void onUpdatePhone(Response<ResponseBody> responseBodyResponse) {
        // Only 204 is success. Other 2xx replies are failures whose message comes from body(), and
        // 3xx and higher take it from errorBody(). For example, 200 fails with the body's message,
        // and 500 with the error body's message.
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
        // Network or parse failures end up in the same callback as a failed status, with a message
        // and no flag set.
        getView().onUpdatePhone(false, error[1]);
    }
}
