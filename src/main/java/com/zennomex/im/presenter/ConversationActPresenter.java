/*
 * Loads a group conversation's latest bullet and ban status for the view, and sends bullet-read
 * marks and token checks. Every call first passes the token through Utils.en with the same second
 * argument and sends the result, not the raw token. Each request runs on the io scheduler, and its
 * callback runs on the Android main thread, where the view can be touched. Only a bullet or ban
 * status whose isFailed is false reaches the view.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.IConversationAct;
import com.zennomex.im.model.BanStatus;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ConversationActPresenter extends BasePresenter<IConversationAct> {

    private static final String TAG = "ConversationActPresente";

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getGroupBullet(String token) {
        String _token = Utils.en(token, "hipsmsg");
        // The bullet arrives on the main thread and goes to onGroupBullet, which filters out
        // failed results.
        apiService.getLatestBullet(_token, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bullet -> onGroupBullet(bullet), throwable -> onGroupBulletError(throwable));
    }

    private void onGroupBulletError(Throwable throwable) {

    }

    private void onGroupBullet(Bullet bullet) {
        // When isFailed is true, the view gets no call for this bullet.
        if(!bullet.isFailed()){
            getView().onLatestBullet(true,bullet);
        }
    }

    public void setBulletRead(String token,String id){
        String _token = Utils.en(token, "hipsmsg");
        // The bullet id is sent as given; only the token goes through Utils.en.
        apiService.setBulletRead(_token, id, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onBulletReadAccept(response), throwable -> onBulletError(throwable));
    }

    private void onBulletReadAccept(Response<ResponseBody> response) {
        int code = response.code();
    }

    private void onBulletError(Throwable throwable) {

    }

    public void checkToken(String token) {
        // The check is only sent for a token without "-"; for example, "ab-cd" sends nothing and
        // no callback runs.
        if(!token.contains("-")){
            String en_token = Utils.en(token, "hipsmsg");
            apiService.checkToken(en_token, "Jpush")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onCheckAccept(response), throwable -> onCheckError(throwable));
        }
    }

    private void onCheckError(Throwable throwable) {
    }

    private void onCheckAccept(com.zennomex.baselibrary.dto.Response response) {
    }

    public void getBanStatus(String token) {
        String en_token = Utils.en(token, "hipsmsg");
        // The ban status arrives on the main thread and goes to onBanStatusAccept.
        apiService.getBanStatus(en_token, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(banStatus -> onBanStatusAccept(banStatus), throwable -> onBanStatusError(throwable));
    }

    private void onBanStatusError(Throwable throwable) {

    }

    private void onBanStatusAccept(BanStatus banStatus) {
        // A failed ban status leaves the view unchanged.
        if(!banStatus.isFailed()){
            getView().onBanStatus(banStatus);
        }
    }
}
