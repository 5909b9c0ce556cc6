/*
 * Drives the login screen by handing password, startMicrosoftLogin and third-party logins to a
 * LoginPresenter. That presenter reports back through the ILoginPresenter callbacks here, and this
 * class forwards each one to the view. Phone-code login is handled here in two steps:
 * getLoginPhoneCaptcha fetches a LoginCaptcha, then mobileCodeLogin sends that captcha's key with
 * the code the user typed. Both calls run on io and deliver on the main thread, and each success
 * handler still checks the body's success flag.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class BaseLoginPresenter extends BasePresenter<IBaseLoginFragment> implements ILoginPresenter {
    private static final String TAG = BaseLoginPresenter.class.getSimpleName();

    private LoginPresenter mLogin;
    /**
     * Shared Retrofit implementation from the RetrofitClient singleton; only the phone-code
     * methods use it, and every other flow goes through mLogin.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);


    public BaseLoginPresenter() {
        // Passing this makes the ILoginPresenter overrides below the receivers of LoginPresenter's
        // results.
        this.mLogin = new LoginPresenter(this);
    }

    /**
     * 开始登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public void startLogin(String username, String password) {
        startLogin(username, password, null, null);
    }

    /**
     * 开始登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public void startMicrosoftLogin(String username, String password) {
        mLogin.startMicrosoftLogin(username, password);
    }

    /**
     * 开始登录
     *
     * @param username 用户名
     * @param password 密码
     * @param captcha 验证码
     * @param captchaKey 验证码Key
     */
    public void startLogin(String username, String password,String captcha,String captchaKey) {
        mLogin.startLogin(username, password,captcha,captchaKey);
    }

    public void thirdPartLogin(String password, String provider, String openId){
        mLogin.thirdPartLogin(password, provider, openId);
    }

    /**
     * 继续请求
     */
    public void doOtherRequest() {
        mLogin.doOtherRequest();
    }

    @Override
    public void onGetAccessToken(AppVersionResponse response) {
        // The view gets the update-check response and chooses when to call doOtherRequest, whereas
        // BasePasswordResetPresenter continues at once.
        getView().onAccessToken(response);
    }

    @Override
    public void onLoginSuccess() {
        getView().onLoginSuccess();
    }

    @Override
    public void onLoginError(int code, String userMessage, String message, int icon) {
        getView().onLoginError(code,userMessage,message,icon);
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo info, String message) {
        getView().onThirdPartUnbind(info,message);
    }

    @Override
    public void onDeviceForbidden() {
        // A forbidden device is always reported as status true.
        getView().onDeviceStatus(true);
    }

    /**
     * 是否有隐私政策提示
     *
     * @return 结果
     */
    public boolean hasPrivacyPolicy(){
        // Fixed true; a subclass can override this to report no privacy-policy prompt.
        return true;
    }

    /**
     * 是否有用户协议提示
     *
     * @return 结果
     */
    public boolean hasUserAgreement(){
        return true;
    }

 /**
  *
  * 手机验证码登录
  *
  */

    public void mobileCodeLogin(LoginCaptcha loginCaptcha,String phone, String code){

        // Every field goes as a multipart text part. Grant type, client, source type and user type
        // are fixed, and only the device ID, phone and code vary.
        RequestBody grantType = Utils.getRequestBody("implicit");
        RequestBody clientId = Utils.getRequestBody("client");
        RequestBody clientSecret = Utils.getRequestBody("secret");
        RequestBody deviceId = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody phoneRb = Utils.getRequestBody(phone);
        RequestBody sourceType = Utils.getRequestBody("app");
        RequestBody userType = Utils.getRequestBody("P");
        RequestBody captcha = Utils.getRequestBody(code);
        // loginCaptcha must be the non-null object delivered to onGetLoginCaptchaCode, because its
        // key pairs the typed code with the captcha sent to this phone.
        RequestBody captchaKey = Utils.getRequestBody(loginCaptcha.getCaptchaKey());

        apiService.mobileCodeLogin(grantType,
                clientId,
                clientSecret,
                deviceId,
                phoneRb,
                sourceType,
                userType,
                captcha,
                captchaKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMobileCodeLoginAccept,this::onMobileCodeLoginError);
    }

    private void onMobileCodeLoginAccept(AccessToken2 accessToken2) {
        // getSuccess is a Boolean, so the null check stops a missing flag from unboxing into a
        // NullPointerException and treats it as failure.
        if(accessToken2.getSuccess()!=null && accessToken2.getSuccess()){
            getView().onMobileCodeLoginAccept(accessToken2);

        }else{
            getView().onMobileCodeLoginError(accessToken2.getMessage());
        }

    }

    private void onMobileCodeLoginError(Throwable e) {
        // getError yields a pair whose index 1 is the message; the code at index 0 is not used
        // here.
        String[] error = getError(e);
        getView().onMobileCodeLoginError(error[1]);
    }

    public void getLoginPhoneCaptcha(String phone, String internationalTelCode){
        apiService.getLoginPhoneCaptcha(phone,internationalTelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetLoginCaptCode,this::onGetLoginCaptCodeError);
    }

    private void onGetLoginCaptCode(LoginCaptcha loginCaptcha) {
        // A delivered body can still report failure, in which case its message goes to the error
        // callback.
        if(loginCaptcha.isSuccess()){
            getView().onGetLoginCaptchaCode(loginCaptcha);
        }else{
            getView().onGetLoginCaptCodeError(loginCaptcha.getMessage());
        }
    }

    private void onGetLoginCaptCodeError(Throwable e) {
        String[] error = getError(e);
        getView().onGetLoginCaptCodeError(error[1]);
    }
}
