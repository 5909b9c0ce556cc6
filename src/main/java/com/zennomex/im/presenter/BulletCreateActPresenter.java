/*
 * Creates a group bulletin from plain text and passes the created Bullet, or an error message, to
 * the view. The request runs on the io scheduler and its result arrives on the main thread.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IBulletCreateActivity;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BulletCreateActPresenter extends BasePresenter<IBulletCreateActivity> {

    private ApiService apiService;

    public BulletCreateActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void createBullet(String groupId, String content) {
        Bullet bullet = new Bullet();
        // Only the content is set, and every other field of the new Bullet keeps its default when
        // sent.
        bullet.setContent(content);

        apiService.createBullet(groupId, bullet, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreateBullet, this::onCreateBulletError);
    }

    private void onCreateBullet(Bullet bullet) {
        // A parsed reply can still be flagged as failed, and its message is then shown. Success
        // passes the returned bullet with an empty message.
        if (!bullet.isFailed()) {
            getView().onBulletCreate(true, bullet, "");
        } else {
            getView().onBulletCreate(false, null, bullet.getMessage());
        }
    }

    private void onCreateBulletError(Throwable throwable) {
        // Element 1 of getError's result becomes the message.
        String[] strings = getError(throwable);
        getView().onBulletCreate(false, null, strings[1]);
    }
}
