/*
 * Extends Response with a single captchaKey string, read and written through a plain getter and
 * setter.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * @Desc 验证码key
 */
public class Captcha extends Response {

    /**
     * 验证码key
     */
    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }

}
