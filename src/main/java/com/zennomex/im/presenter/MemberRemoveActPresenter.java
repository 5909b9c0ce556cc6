/*
 * Removes one or several members from a group by sending a request body of user ids and employee
 * ids through the quitGroup call. Both public entry points sort each member by the same rule, then
 * share deleteUsers, which runs the request on an IO thread and reports on the main thread. Only a
 * 204 reply counts as success, and it also refreshes the group info. Any other reply, or a thrown
 * error, reaches the view as a failure with a message taken from getError.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.IMemberRemoveAct;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MemberRemoveActPresenter extends BasePresenter<IMemberRemoveAct> {
    private static final String TAG = "MemberRemoveActPresente";
    private ApiService mApiService;

    public MemberRemoveActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * A member with a non-empty user id goes into userIds only, and the employee id is used only
     * when the user id is empty. A member with both empty is sent in neither list. Both lists are
     * always set, so an empty list is sent rather than left unset.
     */
    public void deleteUser(String groupId, IMGroupInfo.User info) {
        GroupCreateInfo createInfo = new GroupCreateInfo();
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<String> employeeIds = new ArrayList<>();
        if (!StringUtils.isEmpty(info.getUserId())) {
            userIds.add(info.getUserId());
        } else if (!StringUtils.isEmpty(info.getEmployeeId())) {
            employeeIds.add(info.getEmployeeId());
        }

        createInfo.setUserIds(userIds);
        createInfo.setEmployeeId(employeeIds);
        deleteUsers(groupId, createInfo);
    }

    /**
     * Applies deleteUser's rule to each entry: with three members where only the second lacks a
     * user id, userIds holds two ids and employeeIds one. An empty deleteList still sends a
     * request with two empty lists.
     */
    public void deleteUserAll(String groupId, ArrayList<IMGroupInfo.User> deleteList) {
        GroupCreateInfo createInfo = new GroupCreateInfo();
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<String> employeeIds = new ArrayList<>();
        for (IMGroupInfo.User info : deleteList) {
            if (!StringUtils.isEmpty(info.getUserId())) {
                userIds.add(info.getUserId());
            } else if (!StringUtils.isEmpty(info.getEmployeeId())) {
                employeeIds.add(info.getEmployeeId());
            }
        }

        createInfo.setUserIds(userIds);
        createInfo.setEmployeeId(employeeIds);
        deleteUsers(groupId, createInfo);
    }

    private void deleteUsers(String groupId, GroupCreateInfo createInfo) {
        mApiService.quitGroup(groupId, createInfo,
                "Jpush").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onRemoveAccept(e, groupId),
                        e -> onRemoveError(e));
    }

    /**
     * Status 204 is the only success. Another status below 300 is treated as a failure whose
     * message is parsed from the body, and status 300 or above takes its message from the error
     * body. The group refresh runs after the view is told, and only on 204.
     */
    private void onRemoveAccept(Response<ResponseBody> response, String groupId) {
        if (response.code() == 204) {
            getView().onRemove(true, "");
            HandIM.getInstance().refreshGroupInfo(groupId);
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onRemove(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onRemove(false, error[1]);
        }
    }

    /**
     * Reached when no response arrives at all, such as a network or parse failure.
     */
    private void onRemoveError(Throwable throwable) {
        String[] strings = getError(throwable);
        getView().onRemove(false, strings[1]);
    }
}
