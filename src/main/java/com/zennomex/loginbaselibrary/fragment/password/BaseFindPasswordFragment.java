/*
 * Drives the first step of password recovery. The getEmailCaptcha and getPhoneCaptcha methods
 * record the account and send a captcha through the presenter, and onGetCaptchaSuccess keeps the
 * returned captcha key. When the user submits a code, checkCaptcha stores it and opens the reset
 * page that FragmentProvider builds. The fields carry these values between calls, so a captcha
 * send must succeed before checkCaptcha does anything.
 */
package com.zennomex.loginbaselibrary.fragment.password;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.presenter.BasePasswordFindPresenter;

public abstract class BaseFindPasswordFragment extends BaseFragment<BasePasswordFindPresenter, IBaseFindPasswordFragment> implements IBaseFindPasswordFragment {
    /**
     * Set in onGetCaptchaSuccess; while it is null, checkCaptcha does nothing.
     */
    protected String mCaptchaKey;

    private String mAccount;
    private String mInternationalTelCode;
    private String mCaptcha;

    @Override
    protected IBaseFindPasswordFragment createView() {
        return this;
    }

    @Override
    protected BasePasswordFindPresenter createPresenter() {
        return new BasePasswordFindPresenter();
    }

    //跳转重设密码页面
    private void startPasswordResetPage(String captchaKey) {
        // All three fields must be set, or no page opens. The key passed on is the argument, which
        // checkCaptcha supplies from mCaptchaKey.
        if (mAccount != null && mCaptchaKey != null && mCaptcha != null) {
            start(FragmentProvider.getInstance().getPasswordResetFragment(mAccount, captchaKey, mCaptcha));
        }
    }

    //发送邮箱验证码
    public void getEmailCaptcha(String emailAddress) {
        mAccount = emailAddress;
        getPresenter().getEmailCaptcha(emailAddress);
    }

    //发送手机验证码
    public void getPhoneCaptcha(String phoneNumber, String region, String captchaKey, String captchaValue, String event) {
        mAccount = phoneNumber;
        mInternationalTelCode = region;
        getPresenter().getPhoneCaptcha(phoneNumber, region, captchaKey, captchaValue, event);
    }

    @Override
    public void onGetCaptchaSuccess(Captcha captcha) {
        // A success response with an empty key goes to the error path with request code 0, so its
        // message is still shown.
        mCaptchaKey = captcha.getCaptchaKey();
        if (StringUtils.isEmpty(mCaptchaKey)) {
            onGetCaptchaError(0, captcha.getCode(), captcha.getMessage());
        } else {
            Toast(captcha.getMessage());
        }
    }

    @Override
    public void onGetCaptchaError(int requestCode, String errorCode, String errorMsg) {
        Toast(errorMsg);
    }

    //校验验证码
    public void checkCaptcha(String captcha) {
        if (captcha != null && mCaptchaKey != null) {
            mCaptcha = captcha;
            // No request is sent here: the success callback is called directly with the stored
            // key.
            onCheckCaptchaSuccess(mCaptchaKey);
        }
    }

    @Override
    public void onCheckCaptchaSuccess(String captchaKey) {
        dismissLoading();
        startPasswordResetPage(captchaKey);
    }

    @Override
    public void onCheckCaptchaError(int requestCode, String errorMsg) {
        dismissLoading();
        Toast(errorMsg);
    }
}
