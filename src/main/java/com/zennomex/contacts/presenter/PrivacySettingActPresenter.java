/*
 * Reads and writes the user's search-visibility settings through the API and reports each outcome
 * to the privacy screen. Both calls run on an IO thread and call back on the main thread.
 * saveConfig gets a raw HTTP response, so its success is judged by status code. getConfig gets a
 * parsed ExternalConfig, whose own failed flag decides the outcome. Error messages given to the
 * view are taken from index 1 of the array that Utils.getError returns.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ExternalConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.activity.IPrivacySettingAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PrivacySettingActPresenter extends BasePresenter<IPrivacySettingAct> {
    private ApiService mApiService;

    public PrivacySettingActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * Builds a new ExternalConfig holding only the two visibility flags and posts it. The reply
     * goes to onSaveConfigAccept, while a transport or parse failure goes to onSaveConfigError.
     */
    public void saveConfig(boolean isVisibleToSearchByPhone, boolean isVisibleToSearchByEmail) {
        ExternalConfig config = new ExternalConfig();
        config.setVisibleToSearchByEmail(isVisibleToSearchByEmail);
        config.setVisibleToSearchByPhone(isVisibleToSearchByPhone);
        mApiService.saveConfig(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveConfigAccept, this::onSaveConfigError);
    }

    private void onSaveConfigAccept(Response<ResponseBody> response) {
        // Only 200 and 204 count as success, and the view then gets true with an empty message.
        // Any other code goes to the error branch.
        if (response.code() == 204 || response.code() == 200) {
            getView().onSaveConfigSuccess(true, "");
        } else {
            String[] errors = null;
            // For codes up to 300 the message is read from the normal body, and otherwise from the
            // error body, so a 400 reply is parsed from errorBody(). If neither yields an array,
            // the view is not called.
            if (response.code() <= 300 && response.body() != null) {
                errors = Utils.getError(response.body());
            } else if (response.errorBody() != null) {
                errors = Utils.getError(response.errorBody());
            }
            if (errors != null)
                getView().onSaveConfigSuccess(false, errors[1]);
        }
    }

    private void onSaveConfigError(Throwable throwable) {
        String[] errors = Utils.getError(throwable);
        getView().onSaveConfigSuccess(false, errors[1]);
    }

    public void getConfig() {
        mApiService
                .getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfigAccept, this::onConfigError);
    }

    private void onConfigError(Throwable throwable) {
        String[] errors = Utils.getError(throwable);
        getView().onGetConfig(false, null, errors[1]);
    }

    /**
     * A reply that parsed but carries a failed flag is reported as a failure, with the server's
     * message and a null config.
     */
    private void onConfigAccept(ExternalConfig externalConfig) {
        if (!externalConfig.isFailed())
            getView().onGetConfig(true, externalConfig, null);
        else
            getView().onGetConfig(false, null, externalConfig.getMessage());
    }
}
