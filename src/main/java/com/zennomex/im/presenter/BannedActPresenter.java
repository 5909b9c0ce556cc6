/*
 * Drives the group mute screen: it asks the server to ban or unban a whole group, unban one
 * member, or fetch a group's ban list, and reports each outcome to the attached view. Each request
 * runs on the io scheduler and its result is handled on the Android main thread, so all view
 * callbacks happen there. Ban and unban calls count as success only on HTTP 204; any other code or
 * a thrown error reports false. Two converters map user lists between the group-info and ban-info
 * user types.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IBannedActivity;
import com.zennomex.im.model.GroupBanInfo;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BannedActPresenter extends BasePresenter<IBannedActivity> {

    /**
     * One ApiService instance from the shared RetrofitClient, created with the presenter and used
     * by every request in this class.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void banGroup(String groupId) {
        apiService.banGroup(groupId, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBanGroupAccept, this::onBanGroupError);
    }

    private void onBanGroupAccept(Response<ResponseBody> response) {
        // Only 204 counts as a successful ban, so a 200 that carries a body still reports false to
        // the view.
        if (response.code() == 204) {
            getView().onBanGroup(true);
        } else {
            getView().onBanGroup(false);
        }
    }

    private void onBanGroupError(Throwable throwable) {
        getView().onBanGroup(false);
    }

    public void unBanGroup(String groupId) {
        apiService.unBanGroup(groupId, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnBanGroupAccept, this::onUnBanGroupError);
    }

    private void onUnBanGroupAccept(Response<ResponseBody> response) {
        if (response.code() == 204) {
            getView().onUnBanGroup(true);
        } else {
            getView().onUnBanGroup(false);
        }
    }

    private void onUnBanGroupError(Throwable throwable) {
        getView().onUnBanGroup(false);
    }

    public void unBanGroupMember(String groupId, GroupBanInfo.User user) {
        // The service takes an array of member ids, so the single user is wrapped in a one-element
        // array.
        String[] members = new String[1];
        members[0] = user.getId();
        apiService.unBanGroupMember(groupId, members, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onUnBanGroupMemberAccept(response, user), this::onUnBanGroupMemberError);
    }

    private void onUnBanGroupMemberAccept(Response<ResponseBody> response, GroupBanInfo.User user) {
        if (response.code() == 204) {
            getView().onUnBanGroupMember(true, user);
        } else {
            // On any failure the view receives null instead of the user.
            getView().onUnBanGroupMember(false, null);
        }
    }

    private void onUnBanGroupMemberError(Throwable throwable) {
        getView().onUnBanGroupMember(false, null);
    }

    public void queryBanList(String groupId) {
        apiService.queryBanList(groupId, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBanList, this::onBanListError);
    }

    private void onBanList(GroupBanInfo info) {
        // A response can parse and still be flagged as failed; its own message is then shown,
        // while success passes an empty message.
        if (!info.isFailed()) {
            getView().onGroupBanInfo(true, info, "");
        } else {
            getView().onGroupBanInfo(false, null, info.getMessage());
        }
    }

    /**
     * Builds new ban-info users, copying id, image URL and name, with the name stored as the real
     * name. An empty input gives an empty list.
     */
    public ArrayList<GroupBanInfo.User> toBanUser(ArrayList<IMGroupInfo.User> users) {
        ArrayList<GroupBanInfo.User> list = new ArrayList<>();
        for (IMGroupInfo.User user : users) {
            GroupBanInfo.User banUser = new GroupBanInfo.User();
            banUser.setId(user.getUserId());
            banUser.setImageUrl(user.getImageUrl());
            banUser.setRealName(user.getName());
            list.add(banUser);
        }
        return list;
    }

    /**
     * Only the id is copied back, so the resulting group users carry no name or image.
     */
    public ArrayList<IMGroupInfo.User> toGroupUser(ArrayList<GroupBanInfo.User> users) {
        ArrayList<IMGroupInfo.User> list = new ArrayList<>();
        for (GroupBanInfo.User user : users) {
            IMGroupInfo.User groupUser = new IMGroupInfo.User();
            groupUser.setUserId(user.getId());
            list.add(groupUser);
        }
        return list;
    }

    private void onBanListError(Throwable throwable) {
        // Element 1 of the array from getError is shown to the view as the error message.
        String[] strings = getError(throwable);
        getView().onGroupBanInfo(false, null, strings[1]);
    }
}
