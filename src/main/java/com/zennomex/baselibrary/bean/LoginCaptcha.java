package com.zennomex.baselibrary.bean;

/**
 * Reply of oauth/public/send-phone-captcha: the key that the SMS login sends with the code.
 */
public class LoginCaptcha {

    private boolean success;

    private String captchaKey;

    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getMessage() {
        return message;
    }
}
