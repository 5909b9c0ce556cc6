/*
 * Drives the last registration step: register stores the credentials, shows loading and asks the
 * presenter to register. On success a completion dialog appears and the presenter logs in with the
 * same credentials. When the presenter reports an access token, onAccessToken either continues
 * with further requests if privacy agreement is stored, or parks the token and opens the protocol
 * screen with request code 21. The dialog built on registration success is closed by the later
 * login and protocol callbacks, so those callbacks need registration to have succeeded first.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.AgreePrivacyEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.presenter.BasePasswordSetPresenter;

public abstract class BasePasswordSetFragment extends BaseFragment<BasePasswordSetPresenter, IBasePasswordSetFragment> implements IBasePasswordSetFragment {
    private String mAccount;      // 邮箱或手机号不带国码
    private String accessToken;
    private String countryCode;       // 国家区号
    private String mPassword;
    Image0Dialog image0Dialog;

    @Override
    protected IBasePasswordSetFragment createView() {
        return this;
    }

    @Override
    protected BasePasswordSetPresenter createPresenter() {
        return new BasePasswordSetPresenter();
    }

    /**
     * mAccount takes microId, not account; account goes only to the presenter, while microId
     * builds the later login name and is what gets cached.
     */
    protected void register(String account, String microId, RegisterInfo info) {
        mAccount = microId;
        countryCode = info.getInternationalTelCode();
        mPassword = info.getPassword();
        showLoading();
        getPresenter().register(account, info);
    }

    @Override
    public void onRegisterSuccess(RegisterResponse response) {
        dismissLoading();
        image0Dialog = new Image0Dialog.Builder()
                .setMainImgRes(R.drawable.login_base_accomplish)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_register_success))
                .setSubTitle(String.format(Utils.getString(R.string.base_on_login), DeviceUtil.getAppName()))
                .build(getContext());
        image0Dialog.show();
        // For example microId "5551234" with country code "86" logs in as "86-5551234", while an
        // address containing "@" logs in unchanged.
        if (mAccount.contains("@")) {               //邮箱注册
            getPresenter().startLogin(mAccount, mPassword);
        } else {                                    //手机注册
            getPresenter().startLogin(countryCode + "-" + mAccount, mPassword);
        }
    }

    @Override
    public void onAccessToken() {
        if (SPConfig.getBoolean("sp_agree_privacy", false)) {
            getPresenter().doOtherRequest();
        } else {
            // The token is held in the field and cleared on Hippius while the protocol screen is
            // open; onActivityResult puts it back only on RESULT_OK.
            accessToken = Hippius.getAccessToken();
            Hippius.setAccessToken(null);
            ProtocolActivity.startActivityForResult(this, 0, 21);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            SPConfig.putBoolean("sp_agree_privacy", true);
            RxBus.get().post(new AgreePrivacyEvent(true));
            Hippius.setAccessToken(accessToken);
            getPresenter().doOtherRequest();
        } else if (requestCode == 21) {
            dismissLoading();
            image0Dialog.dismiss();
            popTo(getPreFragment().getClass(), true);
        }
    }

    @Override
    public void onLoginSuccess() {
        cacheLoginInfo(mAccount, mPassword);
        image0Dialog.dismiss();
        ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
        getActivity().finish();
    }

    /**
     * Stores the account and removes any saved password key; protected so subclasses can change
     * what is cached.
     */
    protected void cacheLoginInfo(String account, String password) {
        SPConfig.putString("sp_login_account", account);
        SPConfig.removeKey("sp_login_password");
    }

    /**
     * Loading was already dismissed in onRegisterSuccess, so only the dialog is closed here before
     * the message.
     */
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
