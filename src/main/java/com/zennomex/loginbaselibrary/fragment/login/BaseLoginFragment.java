/*
 * Drives the login screen: it collects credentials, checks local blocks, and hands each login
 * style to BaseLoginPresenter, which reports back through the IBaseLoginFragment callbacks. A
 * password login first checks whether the account is marked as logged off, then either asks the
 * presenter directly or, after repeated failures, shows an ImageCodeDialog whose code is sent with
 * the retried request. Social logins go through UMShareAPI, whose listener feeds the platform's
 * user id and token into thirdPartLogin. When the presenter delivers an access token, the fragment
 * may hold that token back and run a second check in DoubleCheckActivity before letting the
 * presenter continue. Once login succeeds, it picks the home page, a fingerprint lock setup or a
 * pattern lock setup from stored flags.
 */
package com.zennomex.loginbaselibrary.fragment.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.DataCleanManager;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.IMicroLoginCallback;
import com.zennomex.loginbaselibrary.IMicroLoginProvider;
import com.zennomex.loginbaselibrary.fragment.doublecheck.DoubleCheckActivity;
import com.zennomex.loginbaselibrary.presenter.BaseLoginPresenter;
import com.zennomex.loginbaselibrary.utils.PolicyHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Subclasses supply the layout, getLoginAccount and onLoginComplete; the fragment is its own view,
 * and createPresenter always builds a plain BaseLoginPresenter whatever P and V are bound to.
 */
public abstract class BaseLoginFragment<P extends BaseLoginPresenter, V extends IBaseLoginFragment> extends BaseFragment<BaseLoginPresenter, IBaseLoginFragment> implements IBaseLoginFragment
{

    private static final String TAG = "BaseLoginFragment";

    /**
     * Failure count last reported by the server through onLoginError. Once it reaches 3,
     * startLogin shows the captcha dialog instead of sending the request. onAccessToken and
     * onDeviceStatus reset it to 0.
     */
    private int errorTimes;

    private String mAccount;

    private String mPassword;

    /**
     * Holds the token taken out of Hippius while the second check runs; onActivityResult puts it
     * back once the check passes.
     */
    private String accessToken;

    /**
     * Created lazily on the first captcha demand and reused afterwards, so refreshCode and dismiss
     * act on the same dialog.
     */
    ImageCodeDialog mImageCodeDialog;

    protected PolicyHelper policyHelper;

    IMicroLoginProvider microLoginProvider;

    /**
     * Last response passed to onAccessToken without a device block; needSecondCheck and
     * onPostProtocol read it.
     */
    private AppVersionResponse appVersionResponse;

    //登录后下一页面的类型
    private final int PAGE_HOME = 0;

    /**
     * Together with PAGE_HOME above, these are the values getNextPageType returns and
     * onLoginSuccess switches on.
     */
    private final int PAGE_FINGERPRINT_SET = 1;

    private final int PAGE_PATTERN_LOCK_SET = 2;

    /**
     * Called with false on every failure path and with true before navigation on success, so
     * subclasses can reset their UI.
     */
    protected abstract void onLoginComplete(boolean success);

    /**
     * Defaults to true; init may turn it off from global config, and a captchaNull error turns it
     * back on.
     */
    private boolean enableImageCaptcha = true;//是否可以开启图像验证码功能

    /**
     * The provider is taken from FragmentProvider before the base view is built, so
     * startLoginByMicrosoft and setMicrosoftCallback can use it. Every later use checks it for
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        policyHelper = new PolicyHelper(getContext());
        microLoginProvider = FragmentProvider.getInstance().getMicroLoginProvider();
        if (microLoginProvider != null)
        {
            microLoginProvider.onCreateView(getContext());

            microLoginProvider.setIntuneProvider(FragmentProvider.getInstance().getIntuneProvider());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState)
    {
        // A stored value of -1 means no pending device control. Writing -1 back after handling
        // makes the tip show only once.
        int deviceCtrlType = SPConfig.getInt("sp_device_status", -1);
        if (deviceCtrlType >= 0)
        {
            //设备受到了控制
            onDeviceControl(deviceCtrlType);
            SPConfig.putInt("sp_device_status", -1);
        }
        init();
    }

    private void init()
    {
        // If no global config is stored, enableImageCaptcha keeps its default of true.
        AppVersionResponse globalSetInfo = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if(globalSetInfo != null)
        {
            enableImageCaptcha = globalSetInfo.isNeedCaptcha();//开启图像验证码功能
        }
    }

    /**
     * ctrlType 0 only shows a message. 1 blanks the stored account, wipes application data and
     * restarts on OK. 2 blanks the stored account and calls clearAccount. Any other value does
     * nothing.
     */
    private void onDeviceControl(int ctrlType)
    {
        if (ctrlType == 0)
        {
            String message = Utils.getString(R.string.base_system_type_logout);
            showTip(message, false);
        } else if (ctrlType == 1)
        {
            String message = Utils.getString(R.string.base_system_type_wipe);
            SPConfig.putString("sp_login_account", "");
            clearData();
            showTip(message, true);
        } else if (ctrlType == 2)
        {
            String message = Utils.getString(R.string.base_system_type_forbidden);
            SPConfig.putString("sp_login_account", "");
            clearAccount();
            showTip(message, false);
        }
    }

    /**
     * Empty hook, run only for ctrlType 2 in onDeviceControl.
     */
    protected void clearAccount()
    {
    }

    private void clearData()
    {
        DataCleanManager.cleanApplicationData(getContext());
    }

    /**
     * 登录
     * @param account  用户信息
     * @param password
     */
    public void startLogin(String account, String password)
    {
        // Kept so the captcha listener and a captchaNull retry can resend the same credentials.
        mAccount = account;
        mPassword = password;
        String loginTelCode = SPConfig.getString("sp_login_inter_tel_code", null);
        // The logoff key is built from the bare number. For example, with tel code "+86", account
        // "+86-123" becomes "123" and the key is "sp_logoff_account123". An account without that
        // prefix is used unchanged.
        String logoffAccount = account;
        if (!StringUtils.isEmpty(loginTelCode)){
            logoffAccount = account.replace(loginTelCode + "-", "");//手机号前面带有国际区号，需要去掉
        }
        String logoutInfo = SPConfig.getString("sp_logoff_account" + logoffAccount, null);
        if(!StringUtils.isEmpty(logoutInfo))
        {
            Toast(getString(com.zennomex.loginbaselibrary.R.string.base_account_has_logoff));
            return;
        }
        //开启图像验证码功能且错误三次弹验证码
        if (enableImageCaptcha && errorTimes >= 3) {
            // With errorTimes at 3 or more, no request is sent here; the dialog's onData callback
            // sends it with the code.
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getActivity(), 0);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }
            mImageCodeDialog.show();
        }else{
            // Below the threshold, or with captcha disabled, the plain two-argument login is
            // requested at once.
            showLoading();
            getPresenter().startLogin(account, password);
        }
    }

    /**
     * Sends the stored account and password together with the entered code and its phoneId.
     */
    private ImageCodeDialog.OnClickListener onImageCodeListener = new ImageCodeDialog.OnClickListener()
    {
        @Override
        public void onData(String code, String phoneId) {
            showLoading();
            getPresenter().startLogin(mAccount, mPassword, code, phoneId);
        }
    };

    /**
     * 微软登录
     *
     * @param account  用户信息
     * @param password
     */
    public void startMicrosoftLogin(String account, String password) {
        // Goes straight to the presenter, with no logoff or captcha check.
        showLoading();
        getPresenter().startMicrosoftLogin(account, password);
    }

    protected void thirdPartLogin(String account, String password, String loginType)
    {
        showLoading();
        getPresenter().thirdPartLogin(account, password, loginType);
    }

    /**
     * Unlike the other login entry points, this shows no loading indicator.
     */
    protected void mobileCodeLogin(LoginCaptcha loginCaptcha, String account, String mobileCode)
    {
        getPresenter().mobileCodeLogin(loginCaptcha, account, mobileCode);
    }

    /**
     * Shared by the three social login methods. Only SINA, WEIXIN and QQ are mapped to a login
     * type; for any other platform the result is dropped after the loading indicator is hidden.
     */
    private UMAuthListener umAuthListener = new UMAuthListener()
    {
        @Override
        public void onStart(SHARE_MEDIA platform)
        {
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            dismissLoading();
            // The user id key depends on the platform: "uid" for SINA and "openid" for the other
            // two. The token is always read from "accessToken".
            if (platform.toString().equals("SINA"))
            {
                thirdPartLogin(data.get("uid"), data.get("accessToken"), "sina");
            } else if (platform.toString().equals("WEIXIN"))
            {
                thirdPartLogin(data.get("openid"), data.get("accessToken"), "wechat");
            } else if (platform.toString().equals("QQ"))
            {
                thirdPartLogin(data.get("openid"), data.get("accessToken"), "qq");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action)
        {
            dismissLoading();
        }
    };

    public void startLoginByWeChat()
    {
        // Hides the soft keyboard before the authorization screen opens; only the WeChat path does
        // this.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UMShareConfig config = new UMShareConfig();
        // Each social method installs this config before asking for platform info, so
        // authorization runs on every request.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public void startLoginByQQ()
    {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
    }

    public void startLoginByWeiBo()
    {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, umAuthListener);
    }

    /**
     * If the provider is null, the loading indicator stays on, since only an exception dismisses
     * it here.
     */
    protected void startLoginByMicrosoft()
    {
        showLoading();
        try {
            if (microLoginProvider != null)
                microLoginProvider.login();
        }catch (Exception e)
        {
            dismissLoading();
        }
    }

    /**
     * Has no effect when FragmentProvider gave no provider.
     */
    protected void setMicrosoftCallback(IMicroLoginCallback loginCallback)
    {
        if (microLoginProvider != null)
            microLoginProvider.setCallback(loginCallback);
    }


    protected void getLoginPhoneCaptcha(String interTelCode,String phone)
    {
        getPresenter().getLoginPhoneCaptcha(interTelCode,phone);
    }

    protected void startRegisterPage()
    {
        BaseFragment registerFragment = FragmentProvider.getInstance().getRegisterFragment();
        start(registerFragment);
    }

    protected void startForgetPage()
    {
        BaseFragment passwordFindFragment = FragmentProvider.getInstance().getPasswordFindFragment();
        Bundle bundle = new Bundle();
        // Passes the current input under "account" so the password screen can prefill it.
        bundle.putString("account", getLoginAccount());
        passwordFindFragment.setArguments(bundle);
        start(passwordFindFragment);
    }

    public abstract String getLoginAccount();

    /**
     * Parses a fixed feature list and returns true when it contains "findPassword". A
     * JSONException leads to false.
     */
    protected boolean isForgetPasswordEnable()
    {
        try
        {
            JSONArray array = null;
            array = new JSONArray("[register, findPassword, smsLogin]");
            for (int i = 0; i < array.length(); i++)
            {
                if ("findPassword".equals(array.getString(i)))
                    return true;
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when the first entry of the fixed list equals "ss".
     */
    protected boolean isDarkBackground()
    {
        try
        {
            JSONArray array = null;
            array = new JSONArray("[qs, jj]");
            if ("ss".equals(array.getString(0)))
                return true;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * These feature toggles return constants; subclasses override them to show or hide entry
     * points.
     */
    protected boolean isPrivacyEnable()
    {
        return true;
    }

    protected boolean isWeChatLoginEnable()
    {
        return true;
    }

    protected boolean isQQLoginEnable()
    {
        return true;
    }

    protected boolean isWeiboLoginEnable()
    {
        return true;
    }

    protected boolean isMobileCodeLoginEnable()
    {
        return true;
    }

    protected boolean isThirdPartLoginEnable()
    {
        return true;
    }

    protected boolean isMicrosoftLoginEnable()
    {
        return false;
    }

    @Override
    protected IBaseLoginFragment createView()
    {
        return this;
    }

    /**
     * The fragment returns itself as the view, so the presenter's callbacks land in the overrides
     * below.
     */
    @Override
    protected BaseLoginPresenter createPresenter()
    {
        return new BaseLoginPresenter();
    }

    /**
     * Two outcomes: a device brand block ends the session, and any other response continues the
     * login.
     */
    @Override
    public void onAccessToken(AppVersionResponse appVersionResponse)
    {
        Hippius.getAccessToken();
        // A null response is treated as not forbidden and goes on to onPostProtocol, where
        // needSecondCheck then returns false.
        boolean deviceBrandForbidden = appVersionResponse != null && appVersionResponse.isForbidDeviceBrand();
        if (deviceBrandForbidden) {
            //设备类型受限，不做其他操作，直接退出
            Hippius.setAccessToken("");
            showDeviceForbidDialog();
        } else {
            // Stored before onPostProtocol because needSecondCheck reads the field, not the
            // parameter.
            this.appVersionResponse = appVersionResponse;
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing())
            {
                //验证码通过验证，dismiss验证码dialog
                mImageCodeDialog.dismiss();
            }
            // A delivered token counts as success, so the captcha threshold starts again from
            // zero.
            errorTimes = 0;
            onPostProtocol();
        }
    }

    /**
     * 若设备类型不匹配，则不允许登录，直接退出应用程序
     */
    public void showDeviceForbidDialog()
    {
        // Not cancelable, so the only way out is OK. OK finishes the task's activities and then
        // ends the process 300 ms later on the main looper.
        new TipDialog.Builder()
                .setContent(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_only_specified_device))
                .setOkText(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_ok))
                .setContentCenter()
                .setCancelable(false)
                .setOnOkClickListener((dialog, which) ->
                {
                    dialog.dismiss();
                    onBackPressedSupport();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> System.exit(0), 300);
                })
                .build(getContext())
                .show();
    }

    /**
     * Without a second check the presenter runs its follow-up requests now. Otherwise the token is
     * moved out of Hippius into accessToken, so no request uses it until DoubleCheckActivity
     * returns RESULT_OK.
     */
    private void onPostProtocol() {
        if (!needSecondCheck()) {
            showLoading();
            getPresenter().doOtherRequest();
        } else {
            // With an empty user mobile the check screen opens at once. With a mobile set, a
            // confirmation dialog is shown first.
            if(StringUtils.isEmpty(appVersionResponse.getUserMobile()))
            {
                accessToken = Hippius.getAccessToken();//双因子校验通过后，重新复原accessToken和余下请求；
                Hippius.setAccessToken(null);
                DoubleCheckActivity.startActivityForResult(BaseLoginFragment.this, accessToken, appVersionResponse.getUserMobile(), 22);
            } else {
                accessToken = Hippius.getAccessToken();//双因子校验通过后，重新复原accessToken和余下请求；
                Hippius.setAccessToken(null);
                TipDialog dialog = new TipDialog.Builder()
                        .setTitle(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_tip))
                        .setContent(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_second_check_tip))
                        .setCancelText(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_cancel))
                        .setOkText(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_ok))
                        .setOnCancelClickListener((dialog1, which) -> onSecondCheckCancelClick(dialog1, which))
                        .setOnOkClickListener((dialog1, which) ->
                        onSecondCheckOKClick(dialog1, appVersionResponse))
                        .build(getActivity());
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }


    /**
     * Clears the token in Hippius. accessToken keeps its value, but nothing restores it unless the
     * check activity later returns OK.
     */
    private void onSecondCheckCancelClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        //取消双因子校验不继续登录，清除accessToken
        Hippius.setAccessToken(null);
    }

    /**
     * Request code 22 makes onActivityResult handle the result.
     */
    private void onSecondCheckOKClick(DialogInterface dialog, AppVersionResponse appVersionResponse)
    {
        dialog.dismiss();
        if (appVersionResponse != null)
        {
            DoubleCheckActivity.startActivityForResult(BaseLoginFragment.this,
                    accessToken, this.appVersionResponse.getUserMobile(), 22);
        }
    }

    /**
     * "login" always requires the check. "change" requires it only when this device's id differs
     * from getNewestIme. Any other value, or no response, skips it.
     */
    private boolean needSecondCheck() {
        if (appVersionResponse == null) {
            return false;
        } else if ("login".equals(appVersionResponse.getSecondCheck())) {
            return true;
        } else if ("change".equals(appVersionResponse.getSecondCheck())) {
            // Appending "" turns a null device id into the string "null" before comparing, so no
            // NullPointerException is thrown.
            return !(DeviceUtil.getDeviceID() + "").equals(appVersionResponse.getNewestIme());
        }
        return false;
    }

    /**
     * The allow flag is not read; every call resets the failure count and shows the forbidden
     * message.
     */
    @Override
    public void onDeviceStatus(boolean allow) {
        errorTimes = 0;
        dismissLoading();
        String message = Utils.getString(R.string.base_system_type_forbidden);
        showTip(message, false);
    }

    private void showTip(String message, boolean restart)
    {
        // An empty message shows nothing, so restart cannot happen either.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        new TipDialog.Builder()
                .setContent(message)
                .setOkText(Utils.getString(R.string.base_ok))
                .setOkTextColor(com.zennomex.loginbaselibrary.R.color.global_system_color)
                .setOnOkClickListener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (restart)
                            reStart();
                    }
                })
                .build(getActivity())
                .show();
    }

    private void reStart() {
        // Uses the package's launch intent with a "RESTART" extra. The current activity is not
        // finished here.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.putExtra("RESTART", true);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 22 is handled. RESULT_OK restores the held token and continues; any
        // other result ends this login as failed.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK)
        {
            Hippius.setAccessToken(accessToken);//将Token重新填入
            getPresenter().doOtherRequest();//继续登录其他请求
        }else if(requestCode == 22)
        {
            //取消，输入验证码错误都不继续登录
            dismissLoading();
            onLoginComplete(false);
        }
    }

    @Override
    public void onLoginSuccess()
    {
        // The subclass is told before navigation, because the PAGE_HOME branch finishes the
        // activity.
        onLoginComplete(true);
        dismissLoading();
        int type = getNextPageType();
        switch (type)
        {
            case PAGE_HOME:
                Utils.openHomePage(getActivity());
                getActivity().finish();
                break;
            case PAGE_FINGERPRINT_SET:
                BaseFragment fingerprintFragment = FragmentProvider.getInstance().getFingerprintFragment(Constants.FingerFrgPage.TYPE_SET_LOCK);
                start(fingerprintFragment);
                break;
            case PAGE_PATTERN_LOCK_SET:
                BaseFragment patternFragment = FragmentProvider.getInstance().getPatternFragment(Constants.PatternFrgPage.TYPE_SET_LOCK);
                start(patternFragment);
                break;
        }
    }

    /**
     * 获取下一页面的类型
     *
     * @return
     */
    private int getNextPageType() {
        // Once "sp_lock_init" is set, login always goes home. Otherwise fingerprint setup is
        // chosen when the device supports it, and pattern lock setup when it does not.
        boolean isSet = SPConfig.getBoolean("sp_lock_init", false);
        boolean isPhoneSupport = Utils.isFingerprintEnable();
        if (isSet) {
            return PAGE_HOME;
        } else {
            if (isPhoneSupport) {
                return PAGE_FINGERPRINT_SET;
            } else {
                return PAGE_PATTERN_LOCK_SET;
            }
        }
    }

    /**
     * The password parameter is not stored; the old password key is removed on every call.
     */
    protected void cacheLoginInfo(String account, String password)
    {
        //存储账号，用于自动填充；密码不落盘
        SPConfig.putString("sp_login_account", account);
        SPConfig.removeKey("sp_login_password");
    }

    protected void cacheInterTelCode(String interTelCode)
    {
        SPConfig.putString("sp_login_inter_tel_code", interTelCode);
    }
    protected String getCacheInterTelCode()
    {
        // Falls back to "+86" when no tel code has been cached.
        return SPConfig.getString("sp_login_inter_tel_code", "+86");
    }
    protected String getCacheAccount() {
        return SPConfig.getString("sp_login_account", null);
    }

    /**
     * Reads the key that cacheLoginInfo removes, so after that call it returns null.
     */
    protected String getCachePassword() {
        return SPConfig.getString("sp_login_password", null);
    }

    //登录请求失败
    @Override
    public void onLoginError(int code, String errorCode, String message, int errorTimes)
    {
        // -1 means the server sent no count, so the previous count is kept.
        if (errorTimes != -1)
        {
            this.errorTimes = errorTimes;//登录错误的次数

        }
        onLoginComplete(false);
        dismissLoading();
        Toast(message);
        // captchaNull forces the count to 3 and captcha on, then re-runs startLogin so the dialog
        // opens for the same credentials. captchaWrong only refreshes the image. Any other error
        // closes an open dialog.
        if (errorCode != null && errorCode.equals("hoth.warn.captchaNull"))
        {
            //需要输入验证码
            this.errorTimes = 3;
            enableImageCaptcha = true;//开启图像验证码功能
            //开启弹出框提醒用户操作
            startLogin(mAccount, mPassword);
        }else if (errorCode != null && errorCode.equals("hoth.warn.captchaWrong"))
        {
            //需要刷新验证码
            if (mImageCodeDialog != null)
            {
                // The dialog stays open so the user can try again with a new image.
                mImageCodeDialog.refreshCode();
            }
        }else {
            if(mImageCodeDialog != null && mImageCodeDialog.isShowing()){
                mImageCodeDialog.dismiss();
            }
        }
    }



    /**
     * An unbound social account opens the third-party screen built from the returned info, passed
     * to FragmentProvider.
     */
    @Override
    public void onThirdPartUnbind(ThirdPartInfo thirdPartInfo, String loginType)
    {
        dismissLoading();
        BaseFragment thirdPartFragment = FragmentProvider.getInstance().getThirdPartFragment(thirdPartInfo);
        start(thirdPartFragment);
    }

    /**
     * Back always finishes every activity in the task and consumes the event;
     * showDeviceForbidDialog also calls this before exiting.
     */
    @Override
    public boolean onBackPressedSupport() {
        getActivity().finishAffinity();
        return true;
    }
}
