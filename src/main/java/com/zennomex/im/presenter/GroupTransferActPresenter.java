/*
 * Asks the server to make another user the owner of a group. The call runs on the IO scheduler,
 * its result comes back on the main thread, and the view gets a success flag plus an error text on
 * failure.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IGroupTransferAct;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GroupTransferActPresenter extends BasePresenter<IGroupTransferAct> {
    private ApiService apiService;

    public GroupTransferActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void transferGroup(String groupId, String userId) {
        apiService.transferGroupOwner(groupId, userId, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTransferGroup, this::onTransferGroupError);
    }

    private void onTransferGroup(Response<ResponseBody> response) {
        // Only HTTP 204 counts as success. Other 2xx responses read the message from the body, and
        // other codes read it from the error body.
        if (response.code() == 204) {
            getView().onTransferGroup(true, "");
        } else {
            String[] error = getError(response.isSuccessful() ? response.body() : response.errorBody());
            // The second element of the parsed error is the text shown to the user.
            getView().onTransferGroup(false, error[1]);
        }

    }

    /**
     * Network or parsing failures go through the same error text path.
     */
    private void onTransferGroupError(Throwable e) {
        String[] error = getError(e);
        getView().onTransferGroup(false, error[1]);
    }

}
