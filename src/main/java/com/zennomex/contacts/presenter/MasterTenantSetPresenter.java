/*
 * Sets the signed-in user's master tenant on the server and reports the outcome to the view. The
 * user id is read from shared preferences at construction and encoded with Utils.en before it is
 * sent with the chosen tenant id. On success the view receives back the tenant id it asked for.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.IMasterTenantSetActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class MasterTenantSetPresenter extends BasePresenter<IMasterTenantSetActivity> {
    private String userId;
    private ApiService apiService;

    public MasterTenantSetPresenter() {
        userId = SPConfig.getString("sp_userid", "");
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void setMasterTenant(String tenantId) {
        String encodedUserId = Utils.en(userId, "iam");
        apiService.setMasterTenant(encodedUserId, tenantId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> responseResponse) throws Exception {
                        onMasterTenantSetAccept(responseResponse, tenantId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onMasterTenantSetError(throwable);
                    }
                });
    }

    private void onMasterTenantSetAccept(Response<Void> responseResponse, String tenantId) {
        // Only HTTP 204 counts as success. Any other status, including 200, gets the generic
        // set-error string and a null tenant id.
        if (responseResponse.code() == 204) {
            getView().onMasterSet(true, "", tenantId);
        } else {
            getView().onMasterSet(false, Utils.getString(R.string.base_set_error), null);
        }
    }

    private void onMasterTenantSetError(Throwable throwable) {
        // Network and parse failures land here. The second element of getError's array is the
        // message shown.
        String[] strings = getError(throwable);
        getView().onMasterSet(false, strings[1], null);
    }
}
