/*
 * Callbacks CheckPhoneFragment gets from its presenter: the SMS request result, with the captcha
 * key on success, and the result of checking the code.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface ICheckPhoneFragment extends IBaseFragment {
    void onGetCaptcha(boolean success, String code, Captcha data, String msg);

    void onCheckSmsCaptcha(boolean success, CaptchaCheckResponse data, String msg);
}
