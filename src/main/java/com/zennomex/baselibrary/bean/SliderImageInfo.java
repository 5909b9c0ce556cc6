/*
 * Read-only reply for one slider captcha. The two images arrive as Base64 text, yHeight places the
 * slider piece vertically, and captchaKey names this captcha.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * 滑块验证码：背景图和滑块图（Base64），滑块的纵向位置和验证码 key
 */
public class SliderImageInfo extends Response {

    private String bigImage;
    private String smallImage;
    private int yHeight;
    private String captchaKey;

    public String getBigImage() {
        return bigImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    /**
     * The getter keeps a lowercase y after get, following the field name; an unset height reads 0.
     */
    public int getyHeight() {
        return yHeight;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }
}
