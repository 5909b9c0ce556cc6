/*
 * Fetches the external system configuration and passes it to the settings fragment. The call runs
 * on an IO thread, with the result on the main thread. A parsed reply goes through
 * onExternalSysConfig, which checks its failed flag. A thrown error goes through onExternalError,
 * which sends false, a null config and the message at index 1 of Utils.getError's result.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.fragment.ISettingFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingFragPresenter extends BasePresenter<ISettingFragment> {
    private ApiService mApiService;

    public SettingFragPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getExternalSysConfig() {
        mApiService
                .getExternalSysConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onExternalSysConfig, this::onExternalError);
    }

    private void onExternalSysConfig(ExternalSysConfig externalSysConfig) {
        // When the reply is marked failed, the view receives a null config together with the
        // server's message.
        if (!externalSysConfig.isFailed())
            getView().onExternalSysConfig(true, externalSysConfig, null);
        else
            getView().onExternalSysConfig(true, null, externalSysConfig.getMessage());
    }

    private void onExternalError(Throwable throwable) {
        String[] errors = Utils.getError(throwable);
        getView().onExternalSysConfig(false, null, errors[1]);
    }
}
