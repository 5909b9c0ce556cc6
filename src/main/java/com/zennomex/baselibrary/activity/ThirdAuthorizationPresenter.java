/*
 * Fetches a client's registered details and an authorization code through ApiService, running each
 * request on the IO scheduler and reporting to the view on the main thread. Both paths call the
 * view with a success flag plus either a bean on success or a message otherwise, whether the
 * server reports failure or the request throws.
 */
package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThirdAuthorizationPresenter extends BasePresenter<IThirdAuthorization> {
    private ApiService mApiService;

    public ThirdAuthorizationPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getThirdPartInfo(String clientId) {
        mApiService.getThirdDetailByClientId(clientId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onThirdAuthInfo, e -> onThirdAuthInfoError(e));
    }

    private void onThirdAuthInfo(ThirdAuthInfo bean) {
        // A response marked failed is reported with a null bean and the server's message.
        if (!bean.isFailed()) {
            getView().onThirdAuthInfo(true, bean,"");
        } else {
            getView().onThirdAuthInfo(false, null, bean.getMessage());
        }
    }

    private void onThirdAuthInfoError(Throwable e) {
        // The second entry of the parsed error is shown as the message.
        String[] errors = Utils.getError(e);
        getView().onThirdAuthInfo(false, null, errors[1]);
    }

    public void getThirdAuthCode(String clientId, String redirectUri) {
        mApiService.getThirdPartyCode(clientId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onThirdCodeInfo, e -> onThirdAuthCodeInfo(e));
    }

    private void onThirdCodeInfo(ThirdAuthCode thirdAuthCode) {
        // Unlike the details call, success here is read from isSuccess rather than isFailed.
        if (thirdAuthCode.isSuccess()) {
            getView().onThirdAuthCode(true, thirdAuthCode,"");
        } else {
            getView().onThirdAuthCode(false, null, thirdAuthCode.getMessage());
        }
    }

    private void onThirdAuthCodeInfo(Throwable e) {
        String[] errors = getError(e);
        getView().onThirdAuthCode(false, null, errors[1]);
    }
}
