/*
 * Defines the callbacks for the reset step: reset success, the result of the login that follows,
 * and a general error. The implementation closes its dialog or loading state in each.
 */
package com.zennomex.loginbaselibrary.fragment.password;

import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBasePasswordResetFragment extends IBaseFragment {
    /**
     * 重置密码成功
     */
    void onResetPasswordSuccess();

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
