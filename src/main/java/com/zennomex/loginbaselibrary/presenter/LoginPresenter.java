/*
 * Runs a user login in two phases and reports each outcome to an ILoginPresenter callback. The
 * first phase can start from a password login, a second credential endpoint or a third-party
 * token. It stores the access token, checks the app version and, when the policy asks for it, the
 * device status, and then calls onGetAccessToken. The second phase starts from doOtherRequest. It
 * loads the user's own info, runs the optional device collection and IM-token requests together,
 * then connects IM and finally reports onLoginSuccess. Every request runs on the io scheduler and
 * delivers on the main thread. mUserId and mImToken are filled by the responses and read by
 * connectIM, while SPConfig keeps the user id, server device id and IM token for later fallbacks.
 */
package com.zennomex.loginbaselibrary.presenter;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DataCleanManager;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.RequestBody;

import retrofit2.HttpException;

public class LoginPresenter {

    private static final String TAG = "LoginPresenter";

    /**
     * Must not be null, because every result path calls it without checking.
     */
    private ILoginPresenter mCallback;

    /**
     * Set by ARouter during construction and may stay null, so each use checks it first.
     */
    @Autowired
    IMessageProvider messageProvider;

    /**
     * The user id after Utils.de has been applied, or the stored sp_userid when the user-info
     * request failed; connectIM needs it.
     */
    private String mUserId;

    /**
     * Stays null when IM is disabled or the token response failed, and then connectIM skips
     * connecting.
     */
    private String mImToken;


    /**
     * inject(this) runs before any request can start, so messageProvider is settled before a
     * response handler reads it.
     */
    public LoginPresenter(ILoginPresenter callback) {
        this.mCallback = callback;
        ARouter.getInstance().inject(this);
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    private ApiService apiService;

    /**
     * Key string passed to EncryptionUtils.RSA.encrypt for the password in startLogin.
     */
    public static String Key = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJL0JkqsUoK6kt3JyogsgqNp9VDGDp+t3ZAGMbVoMPdHNT2nfiIVh9ZMNHF7g2XiAa8O8AQWyh2PjMR0NiUSVQMCAwEAAQ==";

    /**
     * Password login that sends no captcha or sk.
     */
    public void startLogin(String loginId, String password) {
        startLogin(loginId, password, null, null);
    }

    /**
     * The password is encrypted before sending. An empty captcha or sk is passed as null rather
     * than as an empty part. The token goes to onLoginSuccess, and any failure goes to
     * onLoginError.
     */
    public void startLogin(String loginId, String password, String captcha, String sk) {
        String encrypt = EncryptionUtils.RSA.encrypt(password, Key);
        RequestBody loginIdRequestBody = Utils.getRequestBody(loginId);
        RequestBody passwordRequestBody = Utils.getRequestBody(encrypt);
        RequestBody deviceIdRequestBody = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody captchaRequestBody = StringUtils.isEmpty(captcha) ? null : Utils.getRequestBody(captcha);
        RequestBody skRequestBody = StringUtils.isEmpty(sk) ? null : Utils.getRequestBody(sk);
        apiService.getAccessToken(loginIdRequestBody, passwordRequestBody, deviceIdRequestBody, captchaRequestBody, skRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, this::onLoginError);
    }

    /**
     * Same flow as startLogin, except the password is sent as given and a fixed app value is
     * added.
     */
    public void startMicrosoftLogin(String loginId, String password) {
        RequestBody loginIdRequestBody = Utils.getRequestBody(loginId);
        RequestBody passwordRequestBody = Utils.getRequestBody(password);
        RequestBody deviceIdRequestBody = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody appRequestBody = Utils.getRequestBody("examplecorp");
        apiService.getAccessTokenByMicro(loginIdRequestBody, passwordRequestBody, deviceIdRequestBody, appRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, this::onLoginError);
    }


    /**
     * Keeps thirdPartInfo so that, if the provider account is not bound, the callback receives the
     * details the user signed in with.
     */
    void thirdPartLogin(String openId, String openAccessToken, String provider) {

        final ThirdPartInfo thirdPartInfo = new ThirdPartInfo();
        thirdPartInfo.setOpenAccessToken(openAccessToken);
        thirdPartInfo.setOpenId(openId);
        thirdPartInfo.setProvider(provider);

        // Fixed form values sent alongside the provider credentials and the device id.
        RequestBody grantTypeRequestBody = Utils.getRequestBody("implicit");
        RequestBody clientIdRequestBody = Utils.getRequestBody("client");
        RequestBody clientSecretRequestBody = Utils.getRequestBody("secret");
        RequestBody deviceIdRequestBody = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody providerRequestBody = Utils.getRequestBody(provider);
        RequestBody openAccessTokenRequestBody = Utils.getRequestBody(openAccessToken);
        RequestBody openIdRequestBody = Utils.getRequestBody(openId);
        RequestBody platformRequestBody = Utils.getRequestBody("android");


        // The lambda captures thirdPartInfo so the success handler can pass it on.
        apiService.thirdPartLogin(grantTypeRequestBody, clientIdRequestBody, clientSecretRequestBody, deviceIdRequestBody, providerRequestBody, openAccessTokenRequestBody, openIdRequestBody, platformRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> onThirdPartyLoginSuccess(thirdPartInfo, accessToken), this::onThirdPartyLoginError);

    }

    /**
     * A success converts AccessToken2 to AccessToken and continues the ordinary login path. The
     * code hoth.social.providerNotBindUser goes to onUnBindThirdPart. Any other failure reports
     * type 0 with the server message, and -1 means no error count.
     */
    private void onThirdPartyLoginSuccess(ThirdPartInfo thirdPartInfo, AccessToken2 accessToken2) {
        if (accessToken2.getSuccess()) {
            onLoginSuccess(accessToken2.convert());
        } else {
            if ("hoth.social.providerNotBindUser".equals(accessToken2.getCode())) {
                mCallback.onUnBindThirdPart(thirdPartInfo, accessToken2.getMessage());
            } else {
                mCallback.onLoginError(0, null, accessToken2.getMessage(), -1);
            }
        }
    }

    /**
     * Third-party network failures share the credential-login error mapping.
     */
    private void onThirdPartyLoginError(Throwable throwable) {
        onLoginError(throwable);
    }


    /**
     * Stores the token globally before the version check, and onAppVersionError clears it again if
     * that check fails. Constants.MULTI_TENANT only selects which version endpoint is called, and
     * both endpoints lead to the same two handlers.
     */
    public void onLoginSuccess(AccessToken accessToken) {
        Hippius.setAccessToken(accessToken.getAccessToken());
        String packageName = Hippius.getApplicationContext().getPackageName();
        if (Constants.MULTI_TENANT) {
            apiService.checkAppUpdate(packageName, DeviceUtil.getAppVersion(), "android", null, DeviceUtil.getDeviceType()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAppVersionResponse, this::onAppVersionError);
        } else {
            apiService.checkAppUpdateOrg(packageName, DeviceUtil.getAppVersion(), "android", null, DeviceUtil.getDeviceType()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAppVersionResponse, this::onAppVersionError);
        }
    }


    /**
     * Used for failures of both the version check and the device-status check. It undoes the login
     * by clearing the token and reports type 3 with the generic service message.
     */
    private void onAppVersionError(Throwable e) {
        Hippius.clearAccessToken();
        mCallback.onLoginError(3, null, Utils.getString(R.string.base_error_service), -1);
    }

    private boolean requestGetUserDeviceStatusApi = true;

    private void onAppVersionResponse(AppVersionResponse response) {

        // Only the exact value "Y" stores true. Null or any other value stores false.
        if ("Y".equals(response.getKeyEncrypt())) {
            Hippius.putConfig("encrypt_primary_key", true);
        } else {
            Hippius.putConfig("encrypt_primary_key", false);
        }

        /*
         * 从登录页面进入数据，修改标志位
         */
        HttpCache.fromLogin = true;

        // Cached before any branch, so it is present even when the device check fails afterwards.
        HttpCache.getInstance().putAppVersionResponse(response);
        //未配置设备策略或策略为Y时，需要请求getUserDeviceStatus接口
        if (StringUtils.isEmpty(response.getDevicePolicySetting()) || "Y".equals(response.getDevicePolicySetting())) {
            // Example: a null or empty policy, or "Y", reaches this request, while "N" skips to
            // onGetAccessToken. A null or failed status clears the token and reports type 3.
            // Forbidden clears the token and calls onDeviceForbidden. Wipe saves the token, cleans
            // application data, writes first_launch false and restores the token, then continues.
            // Any other status continues directly.
            apiService.getUserDeviceStatus(DeviceUtil.getDeviceID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userDeviceStatus -> {
                        if (userDeviceStatus == null || userDeviceStatus.isFailed()) {
                            //UserDeviceStatus Error
                            Hippius.clearAccessToken();
                            mCallback.onLoginError(3, null, Utils.getString(R.string.base_error_service), -1);

                        } else {
                            if (userDeviceStatus.isForbidden()) {
                                //设备不合法
                                Hippius.clearAccessToken();
                                mCallback.onDeviceForbidden();
                            } else if (userDeviceStatus.isWipe()) {
                                //该设备，存在风险行为

                                //清除本地数据，保留accessToken
                                String accessToken = Hippius.getAccessToken();
                                //清除存储，清除本地数据
                                DataCleanManager.cleanApplicationData(Hippius.getApplicationContext());
                                SPConfig.putBoolean("first_launch", false);
                                //设置accessToken
                                Hippius.setAccessToken(accessToken);

                                // A wiped device still finishes the first phase with the same
                                // response as a normal one.
                                mCallback.onGetAccessToken(response);

                            } else {
                                //success
                                mCallback.onGetAccessToken(response);
                            }
                        }
                    }, this::onAppVersionError);
        } else {

            // Any other policy value skips the device check entirely.
            mCallback.onGetAccessToken(response);
        }
    }

    /**
     * Maps errors to the type passed first to onLoginError. An HttpException body parsed by Gson
     * gives type 0 with the server code, message and error count. An empty body makes fromJson
     * return null, so getCode throws, and that case falls to type 1.
     */
    private void onLoginError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                String errorStr = ((HttpException) e).response().errorBody().string();
                com.zennomex.baselibrary.bean.Error error = new Gson().fromJson(errorStr, com.zennomex.baselibrary.bean.Error.class);
                mCallback.onLoginError(0, error.getCode(), error.message, error.getErrorTimes());
            } catch (Exception e1) {
                e1.printStackTrace();
                // Appending "" to the message turns a null message into the text "null" rather
                // than passing null.
                mCallback.onLoginError(1, null, e.getMessage() + "", -1);//Unknown Error
            }
        } else {
            // Connect, unknown-host, network-error and timeout failures give type 2 with the
            // connection text. Every other throwable gives type 3.
            if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof NetworkErrorException || e instanceof SocketTimeoutException) {
                mCallback.onLoginError(2, null, Utils.getString(R.string.base_connect_error), -1);

            } else {
                mCallback.onLoginError(3, null, Utils.getString(R.string.base_error_service), -1);
            }
        }
    }


    /**
     * Starts the second phase. A failed request goes to onError(Throwable), which may still reach
     * connectIM by using the stored user id.
     */
    public void doOtherRequest() {
        apiService.userSelfInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetUserInfoResponse, this::onError);
    }

    /**
     * A failed response only shows a toast, so connectIM is never reached and the callback gets no
     * further result.
     */
    private void onGetUserInfoResponse(UserInfo response) {

        if (!response.isFailed()) {
            decryptUserInfo(response);

            mUserId = response.getUserId();
            SPConfig.putString("sp_userid", response.getUserId());
            //保存userInfo
            HttpCache.getInstance().put("USER_SELF_INFO", response);

            Observable<DeviceResponse> deviceIdResponseObservable = null;
            // HttpCache decides whether device collection runs at all.
            if (HttpCache.getInstance().shouldCollectDevice()) {
                deviceIdResponseObservable = apiService.collectDevice(DeviceInfo.getDeviceInfo())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

            Observable<IMToken> imTokenObservable = apiService.getIMToken("Jpush")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // With IM on, the array holds collection and token, or only the token. With IM off,
            // the stored IM token is cleared and the array holds only collection, or stays null
            // when there is no collection.
            Observable[] observables = null;
            if (Constants.IM_ENABLE) {
                if (deviceIdResponseObservable != null) {
                    observables = new Observable[]{deviceIdResponseObservable, imTokenObservable};
                } else {
                    observables = new Observable[]{imTokenObservable};
                }
            } else {
                SPConfig.putString("sp_im_tokenJpush", "");
                if (deviceIdResponseObservable != null) {
                    observables = new Observable[]{deviceIdResponseObservable};
                }
            }

            if (observables != null) {
                // mergeArrayDelayError passes each emission to onAccept and holds errors until
                // every source ends. One error then reaches onError, and onOtherRequestComplete
                // runs only when no source failed.
                Observable.mergeArrayDelayError(observables)
                        .subscribe(this::onAccept, this::onError, this::onOtherRequestComplete);
            } else {
                // With nothing to merge, the code goes straight to connectIM, which finishes login
                // because mUserId is already set.
                onOtherRequestComplete();
            }


        } else {
            // Appending the message to "" shows a null message as the text "null".
            Toast.makeText(Hippius.getApplicationContext(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void decryptUserInfo(UserInfo response) {
        // Replaces the id with the result of Utils.de for "iam". Every path calls this before
        // storing the id.
        response.setUserId(Utils.de(response.getUserId(), "iam"));
    }

    @SuppressWarnings("unchecked")
    private void onAccept(Object response) {
        // Routes each merged emission by its runtime type. Values that are not a Response are
        // ignored.
        if (response instanceof Response) {
            if (response instanceof DeviceResponse) {
                DeviceResponse response1 = (DeviceResponse) response;
                if (!response1.isFailed()) {
                    // Stores the server device id together with the current app version, and
                    // caches DeviceInfo carrying that id. It also registers the device when a
                    // message provider exists.
                    SPConfig.putString("sp_device_id_from_server", response1.getDeviceId());
                    SPConfig.putString("app_version", DeviceUtil.getAppVersion());
                    //缓存deviceId
                    DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo();
                    deviceInfo.setDeviceId(response1.getDeviceId());
                    HttpCache.getInstance().put("COLLECT_DEVICE", deviceInfo);

                    if (messageProvider != null) {
                        messageProvider.registerDevice(response1.getDeviceId());
                    }

                } else {
                    Toast.makeText(Hippius.getApplicationContext(), "Failed to get device id: " + response1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (response instanceof UserInfo) {
                UserInfo response1 = (UserInfo) response;
                if (!response1.isFailed()) {
                    decryptUserInfo(response1);
                    mUserId = response1.getUserId();
                    SPConfig.putString("sp_userid", response1.getUserId());
                } else {
                    Toast.makeText(Hippius.getApplicationContext(), response1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (response instanceof IMToken) {
                IMToken imToken = (IMToken) response;
                // A failed token leaves mImToken unchanged, so it stays null unless set earlier,
                // and connectIM skips the IM connection.
                if (!imToken.isFailed()) {
                    mImToken = imToken.getToken();
                    SPConfig.putString("sp_im_tokenJpush", imToken.getToken());
                }
            }
        }
    }

    private void connectIM() {
        // Connects only when the user id, IM token and provider are all present. With an id but
        // something else missing, it finishes login without IM. With no id, nothing is reported.
        if (mUserId == null || mImToken == null || messageProvider == null) {
            if (mUserId != null) {
                onLoginSuccess();
            }
        } else {
            messageProvider.connectIM(mUserId, mImToken, new ResultCallback() {
                @Override
                public void onError(int errorCode, String errMsg) {
                    // The provider's callback can run on any thread, so completion is posted to
                    // the main looper. An IM error still counts as a successful login.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LoginPresenter.this.onLoginSuccess();
                        }
                    });
                }

                @Override
                public void onSuccess(Object obj) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LoginPresenter.this.onLoginSuccess();
                        }
                    });
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void onError(Object response) {
        if (response instanceof Throwable) {
            onError(((Throwable) response));
        }
    }

    private void onError(Throwable t) {
        // Falls back to a user id stored by an earlier login, so a failed request can still finish
        // login through connectIM. Without one, it blanks the access token and shows a toast.
        String userId = SPConfig.getString("sp_userid", null);
        if (userId != null) {
            mUserId = userId;
            connectIM();
        } else {
            Hippius.setAccessToken("");
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_query_user_msg_error), Toast.LENGTH_SHORT).show();
        }

        //使用已缓存的服务端deviceId再次注册设备
        if (messageProvider != null) {
            // Runs after either branch and registers the cached server device id again, because
            // the collection step may not have produced a new one.
            String deviceId = SPConfig.getString("sp_device_id_from_server", null);
            if (deviceId != null) {
                messageProvider.registerDevice(deviceId);
            }
        }
    }

    /**
     * Reached only when every merged request ended without error.
     */
    private void onOtherRequestComplete() {
        connectIM();
    }


    private void onLoginSuccess() {
        // Records the login time in milliseconds before notifying the callback.
        SPConfig.putLong("sp_last_login_time", System.currentTimeMillis());
        mCallback.onLoginSuccess();
    }

    private void accept(UserInfo response) {
        if (!response.isFailed()) {
            decryptUserInfo(response);
            mUserId = response.getUserId();
            SPConfig.putString("sp_userid", response.getUserId());
        } else {
            Toast.makeText(Hippius.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
