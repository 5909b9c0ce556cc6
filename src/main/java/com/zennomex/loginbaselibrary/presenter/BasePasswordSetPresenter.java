/*
 * Completes registration by posting the RegisterInfo with the key from a passed captcha check. It
 * can then log the new user in through a LoginPresenter, which reports back through the
 * ILoginPresenter methods here. When a token arrives the view is told through onAccessToken, and
 * the login chain resumes only when doOtherRequest is called. A device block or an unbound
 * third-party account is ignored.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BasePasswordSetPresenter extends BasePresenter<IBasePasswordSetFragment> implements ILoginPresenter {

    private LoginPresenter loginPresenter;
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);


    public BasePasswordSetPresenter() {
        loginPresenter = new LoginPresenter(this);
    }

    public void register(String checkKey,RegisterInfo info){
        // checkKey goes out as the lastCheckKey query, so it should be the value returned by a
        // successful captcha check.
        apiService.registerUser(checkKey,info)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterSuccess,this::onError);
    }

    private void onRegisterSuccess(RegisterResponse response){
        // A delivered response can still be a server-side failure, which is reported with code 0
        // and its message.
        if(response.isFailed()){
            getView().onError(0,response.getMessage());
        }else{
            getView().onRegisterSuccess(response);
        }
    }

    private void onError(Throwable error){
        String[] strings = getError(error);
        // strings[0] must be numeric text, or Integer.valueOf throws inside this error handler.
        getView().onError(Integer.valueOf(strings[0]), strings[1]);
    }


    /**
     * 开始登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public void startLogin(String username, String password) {
        loginPresenter.startLogin(username,password);
    }

    @Override
    public void onGetAccessToken(AppVersionResponse response) {
        getView().onAccessToken();
    }

    public void doOtherRequest() {
        loginPresenter.doOtherRequest();
    }

    @Override
    public void onLoginSuccess() {
        getView().onLoginSuccess();
    }

    @Override
    public void onLoginError(int code, String userMessage, String message, int icon) {
        getView().onLoginError(code,message);
    }

    @Override
    public void onDeviceForbidden() {
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo info, String message) {

    }
}
