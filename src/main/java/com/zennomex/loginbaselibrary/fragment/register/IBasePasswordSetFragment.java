/*
 * Defines the callbacks the password-set presenter reports: the registration result, an
 * access-token event, the login result, and general errors.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBasePasswordSetFragment extends IBaseFragment {
    /**
     * 注册成功
     */
    void onRegisterSuccess(RegisterResponse response);

    /**
     * Lets the view use the stored terms flag to decide whether to continue requests or open the
     * terms page first.
     */
    void onAccessToken();

    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 登录失败
     *
     * @param requestCode
     * @param errorMsg
     */
    void onLoginError(int requestCode, String errorMsg);

    /**
     * 错误回调
     *
     * @param requestCode
     * @param errorMsg
     */
    void onError(int requestCode, String errorMsg);
}
