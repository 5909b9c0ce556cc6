/*
 * Backs an IMineFragment view by caching the user and tenant-user lists delivered on the RxBus,
 * reading and writing a per-user background choice in SharedPreferences, and fetching the external
 * system config. The constructor subscribes to UserInfoEvent on the main thread and keeps that
 * subscription in compositeDisposable, and detachView clears it before handing off to the base
 * class. Bus events and network results both arrive on the main thread and are forwarded to the
 * view through getView().
 */
package com.zennomex.contacts.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.fragment.IMineFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MineFragmentPresenter extends BasePresenter<IMineFragment> {
    private static final String TAG = "MineFragmentPresenter";
    private Context mContext;
    /**
     * Replaced on every UserInfoEvent and through the setters, so getUser and getTenantUserInfos
     * return whatever was stored last, which may be null.
     */
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    private ApiService mApiService;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public UserInfo getUser() {
        return userInfo;
    }

    public ArrayList<TenantUserInfo> getTenantUserInfos() {
        return tenantUserInfos;
    }

    public void setTenantUserInfos(ArrayList<TenantUserInfo> tenantUserInfos) {
        this.tenantUserInfos = tenantUserInfos;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MineFragmentPresenter(Context context) {
        mContext = context;
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);

        // The Disposable returned by the bus is kept in compositeDisposable so detachView can
        // cancel this subscription.
        compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(), (event) -> {
            //user info completed
            onUserInfoComplete(event);
        }));
    }

    private void onUserInfoComplete(UserInfoEvent event){
        userInfo = event.getUserInfo();
        tenantUserInfos = event.getTenantUserInfos();
        // The view is notified when at least one of the two values is non-null, so it can receive
        // a null user together with a tenant list, or the reverse. An event that carries neither
        // still resets both cached fields to null, but the view is not called.
        if (userInfo != null || tenantUserInfos != null) {
            getView().onUserInfo(userInfo, tenantUserInfos);
        }
    }


    @Override
    public void detachView() {
        // Clearing happens before super.detachView, so the bus stops delivering events before the
        // base class releases the view.
        if (compositeDisposable != null){
            compositeDisposable.clear();
        }
        super.detachView();
    }

    public int getBgResult() {
        // The preferences file name is the stored user id plus a fixed suffix, so each user keeps
        // a separate background. A value of -1 means no drawable has been chosen.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("bg_drawable", -1);
    }

    public String getBgResultUrl() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        return sharedPreferences.getString("bg_url", "");
    }

    public void saveBgResultUrl(String url) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing -1 to bg_drawable together with the URL makes getBgResult report no drawable
        // afterwards, so the URL is the only stored choice. apply() writes asynchronously.
        editor.putInt("bg_drawable", -1);
        editor.putString("bg_url", url);
        editor.apply();
    }

    private String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }

    public void getExternalSysConfig() {
        mApiService.getExternalSysConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onExternalSysConfig, this::onExternalError);
    }

    private void onExternalSysConfig(ExternalSysConfig externalSysConfig){
        // The first argument is true whenever a response object arrived, even one marked failed.
        // In that case the config is null and the server message is passed instead. Only a thrown
        // error, handled in onExternalError, passes false.
        if (!externalSysConfig.isFailed()) {
            getView().onExternalSysConfig(true, externalSysConfig, null);
        } else {
            getView().onExternalSysConfig(true, null, externalSysConfig.getMessage());
        }
    }

    private void onExternalError(Throwable throwable){
        // Only the second entry of the array built by Utils.getError is forwarded to the view as
        // the message.
        String[] error = Utils.getError(throwable);
        getView().onExternalSysConfig(false, null, error[1]);
    }
}
