/*
 * Fetches which users have and have not read a bulletin and passes the result to the view. The
 * group id goes through Utils.en with a fixed key before the request. Before the list is shown,
 * every user with a non-empty real name has it copied into the name field.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.IBulletReadListAct;
import com.zennomex.im.model.MessageReadList;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BulletReadListActPresenter extends BasePresenter<IBulletReadListAct> {

    ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getReadList(String groupId, String bulletId) {
        String enGroupId = Utils.en(groupId, "hipsmsg");
        // This getBulletList overload takes a bulletin id and returns a MessageReadList, not a
        // page of bulletins.
        apiService.getBulletList(enGroupId, bulletId, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReadListAccept, this::onError);
    }

    private void onReadListAccept(MessageReadList list) {
        if (!list.isFailed()) {
            // Both lists are converted in place on the same object the view then receives.
            convert(list.getReadUsers());
            convert(list.getUnReadUsers());
            getView().onReadList(true, list, "");
        } else {
            getView().onReadList(false, null, list.getMessage());
        }
    }

    private void convert(ArrayList<IMGroupInfo.User> users) {
        for (IMGroupInfo.User user : users) {
            // Users with an empty real name keep the name they already have.
            if (!StringUtils.isEmpty(user.getRealName())) {
                user.setName(user.getRealName());
            }
        }
    }

    private void onError(Throwable throwable) {
        String[] strings = getError(throwable);
        getView().onReadList(false, null, strings[1]);
    }
}
