/*
 * Defines the results that the recovery presenter reports to its view: sending a captcha and
 * checking one. BaseFindPasswordFragment implements all four, and its checkCaptcha calls the
 * check-success callback itself.
 */
package com.zennomex.loginbaselibrary.fragment.password;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBaseFindPasswordFragment extends IBaseFragment {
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
     * @param captchaKey
     */
    void onCheckCaptchaSuccess(String captchaKey);

    /**
     * 验证验证码失败
     *
     * @param requestCode
     * @param errorMsg
     */
    void onCheckCaptchaError(int requestCode, String errorMsg);
}
