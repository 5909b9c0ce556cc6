/*
 * Marks a group bulletin as read and deletes bulletins, reporting only the delete results to the
 * view. The read request passes the group id through Utils.en with a fixed key first, while the
 * delete request sends the id unchanged. Both requests run on the io scheduler and are handled on
 * the main thread.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.IBulletDetailAct;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BulletDetailActPresenter extends BasePresenter<IBulletDetailAct> {
    private static final String TAG = "BulletDetailActPresente";
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void setBulletRead(String groupId, String bulletId) {
        // The id is transformed here but not in deleteBullet, so the two calls send different
        // forms of the same group id.
        String enGroupId = Utils.en(groupId, "hipsmsg");
        apiService.setBulletRead(enGroupId, bulletId, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBulletReadAccept, this::onBulletError);

    }

    private void onBulletError(Throwable throwable) {

    }

    private void onBulletReadAccept(Response<ResponseBody> response) {
        response.code();
    }

    public void deleteBullet(String groupId, String bulletId) {
        apiService.deleteBullet(groupId, bulletId, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelete, this::onDeleteError);
    }

    private void onDelete(Response<ResponseBody> response) {
        // There are three cases. 204 is success. Any other code below 300, such as 200, takes its
        // message from the response body. Codes of 300 and above, such as 403, read the error
        // body, because Retrofit leaves body null when a response is not successful.
        if (response.code() == 204) {
            getView().onBulletDelete(true, "");
        } else if (response.code() < 300) {
            String[] strings = getError(response.body());
            getView().onBulletDelete(false, strings[1]);
        } else {
            String[] strings = getError(response.errorBody());
            getView().onBulletDelete(false, strings[1]);
        }
    }

    private void onDeleteError(Throwable throwable) {
        // Network or parsing failures take element 1 of getError's result as the message.
        String[] strings = getError(throwable);
        getView().onBulletDelete(false, strings[1]);
    }

}
