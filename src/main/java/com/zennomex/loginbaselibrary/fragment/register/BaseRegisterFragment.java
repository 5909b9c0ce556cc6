/*
 * Handles the first registration step. It sends a captcha to an email address or phone number,
 * keeps the key from the response, and sends the entered code to the presenter for checking. When
 * the check succeeds, the account from the callback goes to the password set page from
 * FragmentProvider, together with the stored code, account and region. A new PolicyHelper is
 * created with each view.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.presenter.BaseRegisterPresenter;
import com.zennomex.loginbaselibrary.utils.PolicyHelper;

public abstract class BaseRegisterFragment extends BaseFragment<BaseRegisterPresenter, IBaseRegisterFragment> implements IBaseRegisterFragment {
    protected PolicyHelper policyHelper;
    protected String mCaptchaKey;

    private String mAccount;              //邮箱或手机号不带国码
    private String mInternationalTelCode; //国际电话编码
    private String mCaptcha;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created on every onCreateView call, before the base class builds the view.
        this.policyHelper = new PolicyHelper(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected IBaseRegisterFragment createView() {
        return this;
    }

    @Override
    protected BaseRegisterPresenter createPresenter() {
        return new BaseRegisterPresenter();
    }

    //跳转注册页面
    protected void startPasswordSetPage(String account) {
        // mInternationalTelCode is set only in getPhoneCaptcha, so after an email send alone it
        // stays null.
        start(FragmentProvider.getInstance().getPasswordSetFragment(mInternationalTelCode, mAccount, account, mCaptcha));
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
        // Unlike the recovery flow, an empty key is kept and its message is shown as success,
        // because checkCaptcha tests the key only for null.
        mCaptchaKey = captcha.getCaptchaKey();
        Toast(captcha.getMessage());
    }

    @Override
    public void onGetCaptchaError(int requestCode, String errorCode, String errorMsg) {
        Toast(errorMsg);
    }

    //校验验证码 并跳转下一页
    public void checkCaptcha(String captcha) {
        // The code, key and account must all be present; otherwise nothing is sent and no loading
        // appears.
        if (captcha != null && mCaptchaKey != null && mAccount != null) {
            showLoading();
            mCaptcha = captcha;
            getPresenter().checkCaptcha(mCaptchaKey, captcha);
        }
    }

    @Override
    public void onCheckCaptchaSuccess(String account) {
        dismissLoading();
        startPasswordSetPage(account);
    }

    //校验验证码失败
    @Override
    public void onCheckCaptchaError(int requestCode, String errorMsg) {
        dismissLoading();
        Toast(errorMsg);
    }
}
