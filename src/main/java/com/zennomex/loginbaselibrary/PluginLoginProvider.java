/*
 * Routed through ARouter, this class runs login completion through LoginPresenter and reports the
 * outcome to a ResultCallback. onLoginSuccess(accessToken, callback) stores the callback, creates
 * the presenter on first use and passes it the token. The presenter then calls back into
 * onLoginSuccess() or onLoginError on this object, which forward to the stored callback.
 */
package com.zennomex.loginbaselibrary;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.communication.IPluginLoginProvider;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.loginbaselibrary.presenter.ILoginPresenter;
import com.zennomex.loginbaselibrary.presenter.LoginPresenter;

@Route(path = "/login/pluginloginprovider")
public class PluginLoginProvider implements IPluginLoginProvider, ILoginPresenter {

    private LoginPresenter loginPresenter;

    /**
     * Only the most recent callback is kept; a new onLoginSuccess call replaces it before the
     * earlier request reports.
     */
    private ResultCallback<Boolean> callback;

    @Override
    public void onLoginSuccess(AccessToken accessToken, ResultCallback<Boolean> callback) {
        this.callback = callback;
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        loginPresenter.onLoginSuccess(accessToken);
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo thirdPartInfo, String tag) {

    }

    @Override
    public void onGetAccessToken(AppVersionResponse appVersionUpdateBean) {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        loginPresenter.doOtherRequest();
    }

    @Override
    public void onDeviceForbidden() {

    }

    @Override
    public void onLoginSuccess() {
        // If no onLoginSuccess(accessToken, callback) came first, the callback is null and the
        // result goes unreported.
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    @Override
    public void onLoginError(int httpCode, String errorMessage, String responseMessage, int biometricsNeed) {
        if (callback != null) {
            // Only the HTTP code and response message reach the callback; errorMessage and
            // biometricsNeed are not passed on.
            callback.onError(httpCode, responseMessage);
        }
    }

    @Override
    public void init(Context context) {
    }

}
