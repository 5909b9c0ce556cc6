/*
 * Loads a group's bulletins page by page and keeps a local record of which bulletins the current
 * user has read. init must be called with the group id before getBulletList, which transforms that
 * id with Utils.en before each request. The page counter is shared state: a fresh load resets it
 * to 0, a load-more adds one, and a failed request steps it back. The current user's id is read
 * from SPConfig once, when the presenter is created.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.IBulletListActivity;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BulletListActPresenter extends BasePresenter<IBulletListActivity> {

    /**
     * Every request asks for 20 items per page.
     */
    private int pageSize = 20;
    private int page = 0;
    /**
     * Read once when the presenter is constructed, and empty if no id was stored.
     */
    private String userId = SPConfig.getString("sp_userid", "");
    private String mGroupId;

    ApiService apiService;

    public void init(String groupId) {
        this.mGroupId = groupId;
    }

    public BulletListActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getBulletList(boolean more) {
        // With more true, page goes from 0 to 1 and the request asks for the second page of 20.
        // With more false it restarts at 0.
        if (more) {
            page++;
        } else {
            page = 0;
        }
        String groupId = Utils.en(mGroupId, "hipsmsg");
        apiService.getBulletList(groupId, page, pageSize, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBulletListAccept, this::onBulletListError);
    }

    private void onBulletListAccept(ArrayList<Bullet> list) {
        // A null list reports failure with an empty message.
        if (list != null) {
            getView().onBulletList(true, list, "");
        } else {
            getView().onBulletList(false, null, "");
        }
    }

    private void onBulletListError(Throwable throwable) {
        // Undoes the step made in getBulletList, so the next load-more asks for the same page
        // again.
        page--;
        String[] errors = getError(throwable);
        getView().onBulletList(false, null, errors[1]);
    }

    /**
     * Returns true only when it adds the current user to the bullet's read users, creating that
     * list if it is null. Returns false if the user is already there. Only the bullet in memory
     * changes; no request is sent.
     */
    public boolean setRead(Bullet bullet) {
        if (isRead(bullet)) {
            return false;
        }
        Bullet.User user = new Bullet.User();
        user.id = userId;
        if (bullet.getReadUsers() != null) {
            bullet.getReadUsers().add(user);
        } else {
            ArrayList<Bullet.User> list = new ArrayList<>();
            list.add(user);
            bullet.setReadUsers(list);
        }
        return true;
    }

    private boolean isRead(Bullet bullet) {
        ArrayList<Bullet.User> users = bullet.getReadUsers();
        if (users == null) {
            return false;
        }
        for (Bullet.User user : users) {
            // Matches by id against the current user's id read from SPConfig.
            if (userId.equals(user.id)) {
                return true;
            }
        }
        return false;
    }

}
