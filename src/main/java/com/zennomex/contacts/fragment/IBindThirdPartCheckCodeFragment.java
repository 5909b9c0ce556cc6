/*
 * Callbacks a presenter uses to report a captcha request, a phone-update check, the phone update
 * itself, and the success or failure of a third-party bind, each with its result or error message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBindThirdPartCheckCodeFragment extends IBaseFragment {
    void onGetCaptcha(boolean success, LoginCaptcha captcha, String errorCode, String errorMsg);

    void onCheckUpdatePhone(boolean success, UpdatePhoneValidateInfo updatePhoneValidateInfo, String errorMsg);

    void onUpdatePhone(boolean success, String errorMsg);

    void onBindThirdPartSuccess();
    void onBindThirdPartError(String errorMsg);
}
