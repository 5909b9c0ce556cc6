/*
 * Declares captcha and phone-change result callbacks; each reports a success flag and a message,
 * and onGetCaptcha also carries a phone number.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;

public interface IBaseCheckCodeActivity extends IBaseActivity {
  void onGetCaptcha(boolean success, Captcha captcha, String message, String phone);

  /**
   * 更换手机号校验
   */
  void onCheckUpdatePhone(boolean success, UpdatePhoneValidateInfo validateInfo, String message);

  /**
   * 更换手机号
   */
  void onUpdatePhone(boolean success, String message);
}
