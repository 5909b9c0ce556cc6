/*
 * Mutes a chosen set of group members in one request and tells the view which users were muted.
 * Users without an id are removed from the caller's list first, and if none remain the view is
 * told of failure with no request sent. On HTTP 204 the same filtered list is handed back to the
 * view; any other code or an error reports failure with null.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.activity.IBannedMemberListAct;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BannedMemberListActPresenter extends BasePresenter<IBannedMemberListAct> {

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void banMemberList(String groupId, ArrayList<IMGroupInfo.User> users) {
        // filterUser changes the caller's list in place, so the caller sees the removals too.
        filterUser(users);
        if (users.size() == 0) {
            getView().onBindMemberFinish(false, null);
            return;
        }
        // Ids are copied in list order: three users with ids a, b and c give the array [a, b, c].
        String[] members = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            members[i] = users.get(i).getUserId();
        }
        apiService.banGroupMember(groupId, members, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onBannedResult(response, users), this::onBannedError);
    }

    private void onBannedResult(Response<ResponseBody> response, ArrayList<IMGroupInfo.User> users) {
        if (response.code() == 204) {
            getView().onBindMemberFinish(true, users);
        } else {
            getView().onBindMemberFinish(false, null);
        }
    }

    private void onBannedError(Throwable throwable) {
        getView().onBindMemberFinish(false, null);
    }

    private void filterUser(ArrayList<IMGroupInfo.User> users) {
        // Removing through the iterator is needed here, because removing through the list inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<IMGroupInfo.User> iterator = users.iterator();
        while (iterator.hasNext()) {
            IMGroupInfo.User user = iterator.next();
            if (StringUtils.isEmpty(user.getUserId())) {
                iterator.remove();
            }
        }
    }
}
