/*
 * Renames a group by sending the update endpoint a group info object carrying only the new name.
 * It then tells the view whether the rename succeeded, with any error message.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IValueUpdateActivity;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ValueUpdateActPresenter extends BasePresenter<IValueUpdateActivity> {
    private static final String TAG = "ValueUpdateActPresenter";
    ApiService apiService;

    public ValueUpdateActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void updateGroupInfo( String name, String id) {
        IMGroupInfo info = new IMGroupInfo();
        info.setName(name);
        // These three fields are set to null so the request carries null for them instead of any
        // default IMGroupInfo gives them.
        info.setOpenInvite(null);
        info.setCollected(null);
        info.setFailed(null);
        apiService.updateGroupInfo(id, info, "Jpush").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onIMGroupInfoAccept(response),
                        throwable -> onIMGroupInfoError(throwable));
    }

    /**
     * Status 204 means success. Other codes below 300 take the error text from the body, and 300
     * or above take it from the error body; in both cases the second element of getError's array
     * is used.
     */
    private void onIMGroupInfoAccept(Response<ResponseBody> response) {
        if (response.code() == 204) {
            getView().onUpdateName(true, "");
        } else if (response.code() < 300) {
            String[] strings = getError(response.body());
            getView().onUpdateName(false, strings[1]);
        } else {
            String[] strings = getError(response.errorBody());
            getView().onUpdateName(false, strings[1]);
        }
    }

    /**
     * Reached when no response arrives, such as a network or parse failure.
     */
    private void onIMGroupInfoError(Throwable throwable) {
        String[] strings = getError(throwable);
        getView().onUpdateName(false, strings[1]);
    }


}
