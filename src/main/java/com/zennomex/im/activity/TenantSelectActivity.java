/*
 * Lists the tenants the user has joined and, when one is tapped, opens group creation in that
 * tenant with the current user as the only starting member. The list is filled from UserInfoEvents
 * received through RxBus on the main thread. Each event replaces the list and drops entries whose
 * join flag is "N". The user's name for the chosen tenant comes from the tenant_user_info config
 * and the avatar from user_info. The subscription lives in a CompositeDisposable that is cleared
 * in onDestroy.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.TenantListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;

public class TenantSelectActivity extends BaseActivity {
    private static final String TAG = TenantSelectActivity.class.getSimpleName();
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;

    /**
     * Backing list shared with the adapter; it is refilled in place, so the adapter keeps the same
     * reference.
     */
    private ArrayList<TenantUserInfo> mData = new ArrayList<>();
    private TenantListAdapter tenantListAdapter;
    private String mUserId;
    private CompositeDisposable compositeDisposable;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TenantSelectActivity.class));
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_tenant_select;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        compositeDisposable = new CompositeDisposable();
        // Events are delivered on the main thread because onTenantInfo touches the adapter.
        compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(),
                userInfoEvent -> onTenantInfo(userInfoEvent)));
        tenantListAdapter = new TenantListAdapter(this, mData);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(tenantListAdapter);
    }

    private void onTenantInfo(UserInfoEvent event) {
        // Events without tenant data are ignored and the current list stays.
        if (event == null || event.getTenantUserInfos() == null) {
            return;
        }
        mData.clear();
        // filter removes items from the event's own list, so the event object changes too, before
        // the remaining items are copied into mData.
        filter(event.getTenantUserInfos());
        mData.addAll(event.getTenantUserInfos());
        tenantListAdapter.notifyDataSetChanged();
        // The click listener is set again on each event; the position it passes indexes mData.
        tenantListAdapter.setOnItemClickListener(position -> onItemClick(position));
    }

    private void filter(ArrayList<TenantUserInfo> data){
        // The iterator's remove drops entries during the walk without a
        // ConcurrentModificationException. Only the exact "N" is removed; null or other values
        // stay.
        Iterator<TenantUserInfo> it = data.iterator();
        while(it.hasNext()){
            TenantUserInfo info=it.next();
            if("N".equals(info.getHaveJoin())){
                it.remove();
            }
        }
    }
    private void onItemClick(int position) {
        // Example: tapping a row with tenantId "T1" yields one member whose name and avatar come
        // from getUserInfo("T1") and whose id is the stored user id passed through Utils.en.
        // GroupCreateActivity receives tenant "T1".
        String tenantId = mData.get(position).getTenantId();
        ArrayList<UnitInfo.Employee> datas = new ArrayList<>();
        UnitInfo.Employee employee = new UnitInfo.Employee();
        UserInfo userInfo = getUserInfo(tenantId);
        if (userInfo != null) {
            employee.setName(userInfo.getNickName());
            employee.setAvatar(userInfo.getImageUrl());
        }
        employee.setUserId(Utils.en(getUserId_2(), "hipspfm"));
        datas.add(employee);
        GroupCreateActivity.startActivity(this, tenantId, null, datas, 0);
    }

    private UserInfo getUserInfo(String tenantyId) {
        // When several tenant entries match, the last one wins, and only its employee name is
        // taken.
        ArrayList<TenantUserInfo> tenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        UserInfo userInfo = null;
        if (tenantUserInfos != null) {
            for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
                if (tenantyId.equals(tenantUserInfo.getTenantId())) {
                    userInfo = new UserInfo();
                    userInfo.setNickName(tenantUserInfo.getEmployeeName());
                }
            }
        }
        UserInfo userInfo1 = (UserInfo) Hippius.getConfig("user_info");
        // With both sources, the tenant name is kept and the user_info avatar is added. With
        // user_info alone, its nick name and avatar are used. Null is returned only when neither
        // source gives anything.
        if (userInfo1 != null && userInfo != null) {
            userInfo.setImageUrl(userInfo1.getImageUrl());
        } else if (userInfo1 != null) {
            userInfo = new UserInfo();
            userInfo.setNickName(userInfo1.getNickName());
            userInfo.setImageUrl(userInfo1.getImageUrl());
        }
        return userInfo;
    }

    private String getUserId_2() {
        // Same lazy cache as elsewhere; an empty string when nothing is stored.
        if (mUserId == null) mUserId = SPConfig.getString("sp_userid", "");
        return mUserId;
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            // clear disposes the RxBus subscription, so no later events reach the destroyed
            // activity.
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
