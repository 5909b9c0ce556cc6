/*
 * Runs an account-and-password login, then uses the token it returns to bind a third-party account
 * that the subclass supplies. startLogin sends the credentials straight to the presenter until the
 * error count reaches 3 while captcha is enabled. From then on it shows an image captcha dialog
 * first, and the dialog's result goes back to the presenter with the code and key.
 * onGetAccessToken keeps the token and asks the presenter to bind; onBindThirdPartSuccess stores
 * that token in Hippius. The account, password, error count and dialog are shared across these
 * callbacks.
 */
package com.zennomex.loginbaselibrary.fragment.bind;

import android.os.Bundle;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.presenter.BaseThirdPartPresenter;

public abstract class BaseThirdPartBindFragment extends BaseLoginFragment<BaseThirdPartPresenter, IBaseThirdPartBindFragment>
        implements IBaseThirdPartBindFragment {

    /**
     * Token from the last successful login, held until the bind succeeds and it is stored in
     * Hippius.
     */
    private String accessToken;
    /**
     * Starts true; init overwrites it from config when config is present, and a captchaNull error
     * forces it back on.
     */
    private boolean enableImageCaptcha = true;//是否启用图片校验
    /**
     * Failure count reported by the server; at 3 or more, with captcha enabled, the captcha dialog
     * is shown before any login.
     */
    private int mErrorTimes;

    /**
     * Kept so the captcha listener and the captchaNull retry can resend the same credentials.
     */
    private String mAccount;
    private String mPassword;

    //图片验证码
    ImageCodeDialog mImageCodeDialog;
    /**
     * Runs when the user submits the captcha and retries the login with the saved credentials plus
     * the code and its key.
     */
    private ImageCodeDialog.OnClickListener onImageCodeListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String code, String captchaKey) {
            showLoading();
            getPresenter().startLogin(mAccount, mPassword, code, captchaKey);
        }
    };

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);

        init();
    }

    /**
     * Reads the "global_set_info" config; if it is absent, captcha stays enabled.
     */
    private void init() {
        AppVersionResponse appVersionResponse = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (appVersionResponse != null) {
            enableImageCaptcha = appVersionResponse.isNeedCaptcha();
        }
    }

    @Override
    public void startLogin(String account, String password) {
        mAccount = account;
        mPassword = password;

        // Example: with captcha enabled and mErrorTimes at 2, the request goes out directly; at 3
        // the dialog appears instead and nothing is sent until it returns a code.
        if (!enableImageCaptcha || mErrorTimes < 3) {
            showLoading();
            getPresenter().startLogin(account, password);
        } else {
            // The dialog is created once and reused, so its listener is attached only when it is
            // created.
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getActivity(), 0);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }
            mImageCodeDialog.show();
        }
    }

    @Override
    public void onGetAccessToken(AccessToken accessToken) {
        // On success, closes any captcha dialog and resets the count so the next login starts
        // without a captcha.
        if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
            mImageCodeDialog.dismiss();
        }
        mErrorTimes = 0;

        ThirdPartInfo thirdPartInfo = getThirdPartInfo();
        // Saved for onBindThirdPartSuccess, which runs after the presenter finishes the bind.
        this.accessToken = accessToken.getAccessToken();
        if (thirdPartInfo != null) {
            getPresenter().bindThirdPartInfo(thirdPartInfo, accessToken.getAccessToken());
        } else {
            Toast("ThirdPartInfo is null！");
        }
    }

    @Override
    public void onGetTokenError(int code, String error, String message, int errorTimes) {
        // -1 means no new count, so the previous one is kept.
        if (errorTimes != -1) {
            mErrorTimes = errorTimes;
        }
        // Forces captcha on and sets the count to 3, so the startLogin call below shows the dialog
        // instead of retrying without a code.
        if (error != null && error.equals("hoth.warn.captchaNull")) {//验证码（服务端要求该请求必须携带验证码）
            enableImageCaptcha = true;
            mErrorTimes = 3;

            startLogin(mAccount, mPassword);

        } else if (error != null && error.equals("hoth.warn.captchaWrong")) {//验证码错误
            // Leaves the dialog open and loads a new image for another attempt.
            if (mImageCodeDialog != null) {
                mImageCodeDialog.refreshCode();
            }
        } else {
            // Any other error closes the dialog.
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
        }


        // Runs after every branch, including the captchaNull retry above.
        dismissLoading();
        Toast(message);
    }

    @Override
    public void onBindThirdPartSuccess() {
        // The token is stored globally only after its bind has succeeded.
        Hippius.setAccessToken(accessToken);
        onAccessToken(null);
    }

    @Override
    public void onBindThirdPartError(String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected void onLoginComplete(boolean success) {

    }

    /**
     * Subclasses supply the third-party account to bind; returning null shows a toast instead of
     * binding.
     */
    public abstract ThirdPartInfo getThirdPartInfo();

    @Override
    public BaseThirdPartPresenter getPresenter() {
        return ((BaseThirdPartPresenter) super.getPresenter());
    }

    @Override
    protected BaseThirdPartPresenter createPresenter() {
        return new BaseThirdPartPresenter();
    }

    @Override
    protected IBaseThirdPartBindFragment createView() {
        // The fragment itself is the view the presenter calls back.
        return this;
    }
}
