/*
 * Callbacks a bind-phone screen gets from its presenter: the SMS request result and the phone
 * binding result.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBindPhoneFragment extends IBaseFragment {
    void onGetCaptcha(boolean success, String code, Captcha data, String msg);

    void onBindPhone(boolean success, String msg);
}
