/*
 * Fetches either the user's own groups or all groups and passes them to the view. It keeps only
 * groups whose organization id equals the tenant id given with the latest request. Both fetches
 * share one success handler and one error handler. The tenant id is stored in a field that the
 * success handler reads when the reply arrives.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.activity.IMyGroupAct;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

public class MyGroupActPresenter extends BasePresenter<IMyGroupAct> {
    private ApiService apiService;
    /**
     * Each request overwrites this, and the reply handler reads whichever value was set most
     * recently.
     */
    private String mTenantId;


    public MyGroupActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }


    public void getGroupList(String tenantId) {
        mTenantId = tenantId;
        apiService
                .getMyGroupList("Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onGroupListAccept(e),
                        e -> onGroupListError(e));
    }

    public void getAllGroupList(String tenantId) {
        mTenantId = tenantId;
        apiService
                .getAllGroupList("Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onGroupListAccept(e),
                        e -> onGroupListError(e));
    }

    private void onGroupListAccept(ArrayList<IMGroupInfo> accept) {
        // A null list is dropped without notifying the view. An empty or null tenant id skips
        // filtering and passes every group. Otherwise groups are removed in place through the
        // iterator, so a group with a null organization id is removed too.
        if (accept != null) {
            if (!StringUtils.isEmpty(mTenantId)) {
                Iterator<IMGroupInfo> iterator = accept.iterator();
                while(iterator.hasNext()) {
                    IMGroupInfo info = iterator.next();
                    if (!mTenantId.equals(info.getOrganizationId())) {
                        iterator.remove();
                    }
                }
            }

            getView().onGroupList(true, accept, "");
        }
    }

    private void onGroupListError(Throwable throwable) {
        String[] strings = getError(throwable);
        getView().onGroupList(false, null, strings[1]);
    }
}
