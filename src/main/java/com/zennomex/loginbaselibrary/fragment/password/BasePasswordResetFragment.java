/*
 * Handles the final step of password recovery. resetPassword sends the new password with the
 * captcha key and code. On success, a completion dialog is shown and a login starts with the same
 * account and password. The fields carry those values from resetPassword to the login call, and
 * image0Dialog stays open from reset success until a login callback closes it.
 */
package com.zennomex.loginbaselibrary.fragment.password;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.presenter.BasePasswordResetPresenter;

public abstract class BasePasswordResetFragment extends BaseFragment<BasePasswordResetPresenter, IBasePasswordResetFragment> implements IBasePasswordResetFragment {
    private String mAccount;
    private String mPassword;
    private Image0Dialog image0Dialog;

    @Override
    protected IBasePasswordResetFragment createView() {
        return this;
    }

    @Override
    protected BasePasswordResetPresenter createPresenter() {
        return new BasePasswordResetPresenter();
    }

    //重置密码
    protected void resetPassword(String emailAddress, String password, String captchaKey, String captcha) {
        mAccount = emailAddress;
        mPassword = password;
        // Loading is cleared in onResetPasswordSuccess or onError.
        showLoading();
        getPresenter().resetPassword(emailAddress, password, captchaKey, captcha);
    }

    @Override
    public void onResetPasswordSuccess() {
        dismissLoading();
        image0Dialog = new Image0Dialog.Builder()
                .setMainImgRes(R.drawable.login_base_accomplish)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_password_set_success))
                .setSubTitle(String.format(Utils.getString(R.string.base_on_login), DeviceUtil.getAppName()))
                .build(getContext());
        image0Dialog.show();
        // Logs in with the values saved in resetPassword, while the dialog stays up until
        // onLoginSuccess or onLoginError.
        getPresenter().startLogin(mAccount, mPassword);
    }

    @Override
    public void onLoginSuccess() {
        image0Dialog.dismiss();
        // Opens the home route and then finishes the host activity, so going back does not return
        // to the recovery pages.
        ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
        getActivity().finish();
    }

    @Override
    public void onLoginError(int requestCode, String errorMsg) {
        image0Dialog.dismiss();
        Toast(errorMsg);
    }

    @Override
    public void onError(int requestCode, String errorMsg) {
        dismissLoading();
        Toast(errorMsg);
    }
}
