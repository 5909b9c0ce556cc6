/*
 * Defines the callbacks for the first registration step: captcha send success or failure, and
 * captcha check success or failure. The check-success callback delivers the account that is passed
 * on to the password set page.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBaseRegisterFragment extends IBaseFragment {
    /**
     * 发送验证码成功
     *
     * @param captcha
     */
    void onGetCaptchaSuccess(Captcha captcha);

    /**
     * 发送验证码失败
     *
     * @param requestCode
     * @param errorCode
     * @param errorMsg
     */
    void onGetCaptchaError(int requestCode, String errorCode, String errorMsg);

    /**
     * 验证验证码成功
     *
     * @param account
     */
    void onCheckCaptchaSuccess(String account);

    /**
     * 验证验证码失败
     *
     * @param requestCode
     * @param errorMsg
     */
    void onCheckCaptchaError(int requestCode, String errorMsg);
}
