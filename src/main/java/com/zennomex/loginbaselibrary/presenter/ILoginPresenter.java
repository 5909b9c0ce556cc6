/*
 * Declares the callbacks a login screen receives: access token delivery, login success, typed
 * login errors, unbinding a third-party account and a forbidden device.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;

public interface ILoginPresenter {
    void onGetAccessToken(AppVersionResponse accessToken);

    void onLoginSuccess();

    /**
     * @param errorType 0.http错误，1.未知异常，2.网络连接异常， 3.其他
     * @param code      错误码
     * @param message   错误message
     */
    void onLoginError(int errorType, String code, String message, int errorTimes);

    /**
     * 取消绑定第三方
     */
    void onUnBindThirdPart(ThirdPartInfo thirdPartInfo, String accessToken);

    /**
     * 设备禁用
     */
    void onDeviceForbidden();
}
