/*
 * Resets a password using the account, the new password and the verified captcha key and code. It
 * can then log the user in through a LoginPresenter, which calls back into the ILoginPresenter
 * methods here. The reset request returns the raw retrofit2 Response, so HTTP error statuses
 * arrive in onResetPasswordSuccess as values and only transport failures reach onError. After a
 * login yields a token, the follow-up requests start at once without asking the view.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.password.IBasePasswordResetFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class BasePasswordResetPresenter extends BasePresenter<IBasePasswordResetFragment> implements ILoginPresenter {
    private static final String TAG = "BasePasswordResetPresen";

    private LoginPresenter loginPresenter;
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public BasePasswordResetPresenter() {
        loginPresenter = new LoginPresenter(this);
    }

    /**
     * 重置密码
     *
     * @param account 邮箱/手机号
     * @param password 新密码
     * @param captchaKey 验证码key
     * @param captcha 验证码
     */
    public void resetPassword(String account,String password, String captchaKey, String captcha) {
        apiService.resetPassword(account, password, captchaKey,captcha)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResetPasswordSuccess,this::onError);
    }

    /**
     * Success is either an empty successful response or a body whose isFailed is false. An empty
     * error response reports its HTTP status, for example 400 with its reason phrase.
     */
    private void onResetPasswordSuccess(Response<com.zennomex.baselibrary.dto.Response> response) {
        if(response.body() == null){
            // a reset answers 204 No Content; an HTTP error has no body either
            if(response.isSuccessful()){
                getView().onResetPasswordSuccess();
            }else{
                getView().onError(response.code(), response.message());
            }
        }else{
            com.zennomex.baselibrary.dto.Response body = response.body();
            // Retrofit fills body only for successful statuses, so a failure here is
            // server-reported and uses code 0.
            if(body.isFailed()){
                getView().onError(0, body.getMessage());
            }else{
                getView().onResetPasswordSuccess();
            }
        }
    }

    private void onError(Throwable throwable) {
        // error[0] must parse as an integer, or Integer.valueOf throws inside this handler.
        throwable.printStackTrace();
        String[] error = getError(throwable);
        getView().onError(Integer.valueOf(error[0]), error[1]);
    }

    /**
     * 开始登录
     * @param username 用户名
     * @param password 密码
     */
    public void startLogin(String username,String password){
        loginPresenter.startLogin(username,password);
    }

    @Override
    public void onGetAccessToken(AppVersionResponse response) {
        loginPresenter.doOtherRequest();
    }

    @Override
    public void onLoginSuccess() {
        getView().onLoginSuccess();
    }

    @Override
    public void onLoginError(int code, String userMessage, String message, int icon) {
        // Only the code and message reach the view; userMessage and icon are dropped.
        getView().onLoginError(code,message);
    }

    @Override
    public void onDeviceForbidden() {
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo info, String message) {

    }
}
