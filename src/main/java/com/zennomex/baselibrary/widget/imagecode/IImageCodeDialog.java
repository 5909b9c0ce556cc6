package com.zennomex.baselibrary.widget.imagecode;

import com.zennomex.baselibrary.bean.Captcha;

/**
 * 获取图形验证码
 */
public interface IImageCodeDialog {

    /**
     * CAPTCHA_KEY返回
     */

    void onCaptchaKey(boolean b, Captcha captcha, String message);

}
