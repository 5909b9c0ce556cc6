/*
 * success defaults to false and captchaKey to null, so a reply without them reads as failed, with
 * no key to send.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * Reply of oauth/public/send-phone-captcha: the key that the SMS login sends with the code; a
 * failed reply carries failed, code and message.
 */
public class LoginCaptcha extends Response {

    private boolean success;

    private String captchaKey;


    public boolean isSuccess() {
        return success;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }
}
