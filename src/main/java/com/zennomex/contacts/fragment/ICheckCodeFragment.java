/*
 * Callbacks for requesting a captcha, checking a phone update and performing it; each carries a
 * success flag and, on failure, an error message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface ICheckCodeFragment  extends IBaseFragment {
    void onGetCaptcha(boolean success, Captcha captcha, String errorCode, String errorMsg);
    void onCheckUpdatePhone(boolean success, UpdatePhoneValidateInfo updatePhoneValidateInfo, String errorMsg);
    void onUpdatePhone(boolean success, String errorMsg);
}
