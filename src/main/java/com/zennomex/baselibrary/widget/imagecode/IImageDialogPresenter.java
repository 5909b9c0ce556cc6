/*
 * Lets a captcha dialog fetch keys, build image addresses and cancel requests.
 */
package com.zennomex.baselibrary.widget.imagecode;

public interface IImageDialogPresenter {
    void getCaptchaKey();
    String  getImgCodeURL(String captchaKey);
    void detachView();
}
