/*
 * Logs in with a username and password and binds a third-party account to a user, both through the
 * shared Retrofit ApiService, running each request on the io scheduler and handling results on the
 * Android main thread. The password is RSA-encrypted with the key taken from LoginPresenter before
 * it leaves the device. Results go to the attached view, which getView casts to
 * IBaseThirdPartBindFragment. Login failures are sorted here into four numbered error types, while
 * binding failures reuse getError from the base presenter and pass on only its message.
 */
package com.zennomex.loginbaselibrary.presenter;

import android.accounts.NetworkErrorException;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.RequestBody;

import retrofit2.HttpException;

public class BaseThirdPartPresenter extends BaseLoginPresenter {
    private static final String TAG = "BaseThirdPartPresenter";

    /**
     * Read once from LoginPresenter.Key when the class is initialised, so both presenters encrypt
     * passwords with the same key.
     */
    private static String Key = LoginPresenter.Key;

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    @Override
    public void startLogin(String userName, String password) {
        // Delegates with no third-party token or openId, so those two request parts stay null.
        startLogin(userName, password, null, null);
    }

    @Override
    public void startLogin(String userName, String password, String openAccessToken, String openId) {
        // Only the encrypted password is wrapped and sent; the plain value never becomes a request
        // part.
        String encryptedPwd = EncryptionUtils.RSA.encrypt(password, Key);

        RequestBody username = Utils.getRequestBody(userName);
        RequestBody pwd = Utils.getRequestBody(encryptedPwd);
        RequestBody client = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody token = null;
        RequestBody openId1 = null;
        // An empty or null token or openId leaves its part null instead of sending an empty body.
        if (!StringUtils.isEmpty(openAccessToken))
            token = Utils.getRequestBody(openAccessToken);
        if (!StringUtils.isEmpty(openId))
            openId1 = Utils.getRequestBody(openId);

        // The view callbacks run on the main thread, so they can update the UI directly.
        apiService.getAccessToken(username, pwd, client, token, openId1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> onLoginSuccess(accessToken),
                        throwable -> onLoginError(throwable));
    }

    @Override
    public IBaseThirdPartBindFragment getView() {
        // If the attached view does not implement IBaseThirdPartBindFragment, this cast throws
        // ClassCastException.
        return (IBaseThirdPartBindFragment) super.getView();
    }

    private void onLoginSuccess(AccessToken accessToken) {
        getView().onGetAccessToken(accessToken);
    }

    private void onLoginError(Throwable throwable) {
        // Error types are 0 for a parsed server error body, 1 when that body cannot be read or
        // parsed, 2 for connection, DNS, network or timeout failures, and 3 for anything else.
        if (throwable instanceof HttpException) {
            try {
                // A missing body, malformed JSON or an empty body (Gson returns null, so
                // error.getCode() throws) all fall through to the catch block as type 1.
                String bodyStr = ((HttpException) throwable).response().errorBody().string();
                com.zennomex.baselibrary.bean.Error error = new Gson().fromJson(bodyStr, com.zennomex.baselibrary.bean.Error.class);
                getView().onGetTokenError(0, error.getCode(), error.message, error.getErrorTimes());
            } catch (Exception e) {
                e.printStackTrace();
                // Appending "" turns a null exception message into the text "null"; -1 passes no
                // error count.
                getView().onGetTokenError(1, null, throwable.getMessage() + "", -1);
            }
        } else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException
                || throwable instanceof NetworkErrorException
                || throwable instanceof SocketTimeoutException) {
            getView().onGetTokenError(2, null, Utils.getString(R.string.base_connect_error), -1);
        } else {
            getView().onGetTokenError(3, null, Utils.getString(R.string.base_unknown_error), -1);
        }
    }

    /**
     * 第三方登录后绑定用户
     */
    public void bindThirdPartInfo(ThirdPartInfo thirdPartInfo, String credentials) {
        // These three form values are fixed constants sent with every bind request; only the
        // device ID and the third-party fields vary.
        RequestBody grantType = Utils.getRequestBody("implicit");
        RequestBody securityFactory = Utils.getRequestBody("client");
        RequestBody factoryGuarantor = Utils.getRequestBody("secret");
        RequestBody deviceID = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody provider = Utils.getRequestBody(thirdPartInfo.getProvider());
        RequestBody accessToken = Utils.getRequestBody(thirdPartInfo.getOpenAccessToken());
        RequestBody openId = Utils.getRequestBody(thirdPartInfo.getOpenId());
        RequestBody platform = Utils.getRequestBody("android");

        // credentials is passed as given, with no "bearer " prefix added the way
        // BindPhoneFragPresenter adds one.
        apiService.bindThirdPart(
                credentials,
                grantType,
                securityFactory,
                factoryGuarantor,
                deviceID,
                provider,
                accessToken,
                openId,
                platform
        ).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(accessToken2 -> onBindThirdSuccess(accessToken2),
                throwable -> onBindThirdError(throwable)
        );
    }

    private void onBindThirdSuccess(AccessToken2 accessToken) {
        // A response that arrives without a transport error can still report failure through
        // getSuccess; its message is then shown.
        if (accessToken.getSuccess()) {
            getView().onBindThirdPartSuccess();
        } else {
            getView().onBindThirdPartError(accessToken.getMessage());
        }
    }

    private void onBindThirdError(Throwable throwable) {
        // Only element 1 of getError's result, the message, reaches the view.
        String[] error = getError(throwable);
        getView().onBindThirdPartError(error[1]);
    }
}
