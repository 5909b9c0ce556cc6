/*
 * Declares the callbacks a login view receives: device status, tokens, login success or failure,
 * third-party accounts without a binding, and SMS captcha results. The SMS and mobile-code
 * callbacks have empty defaults, so implementers override only the ones they use.
 */
package com.zennomex.loginbaselibrary.fragment.login;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBaseLoginFragment extends IBaseFragment
{
    void onDeviceStatus(boolean succeed);

    void onAccessToken(AppVersionResponse appVersionResponse);

    default void onMobileCodeLoginAccept(AccessToken2 accessToken2) { }

    void onLoginSuccess();

    void onThirdPartUnbind(ThirdPartInfo thirdPartInfo, String loginInfo);

    void onLoginError(int error_code, String error_status, String error_message, int errorTimes);

    default void onGetLoginCaptCodeError(String error_message) { }

    default void onGetLoginCaptchaCode(LoginCaptcha loginCaptcha){}

    default void onMobileCodeLoginError(String error_message){ }
}
