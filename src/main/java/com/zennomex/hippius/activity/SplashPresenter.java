package com.zennomex.hippius.activity;

import android.os.Build;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.ISplashActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.mainlibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 启动页：获取应用公共配置，采集设备信息
 */
public class SplashPresenter extends BasePresenter<ISplashActivity> {

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * 获取应用公共配置（版本、验证码、水印等）
     */
    public void getGlobalAppInfo() {
        apiService.checkAppUpdatePublic(Hippius.getApplicationContext().getPackageName(), DeviceUtil.getAppVersion(), "android", Build.BRAND)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGlobalAppInfo, e -> getView().onGlobalAppInfo(false, null, getError(e)[1]));
    }

    private void onGlobalAppInfo(AppVersionResponse response) {
        if (response.isFailed()) {
            getView().onGlobalAppInfo(false, response, response.getMessage());
            return;
        }
        HttpCache.getInstance().put(HttpCache.Keys.CHECK_UPDATE_PUBLIC, response);
        getView().onGlobalAppInfo(true, response, null);
    }

    /**
     * 设备信息有变化时上报，保存服务端返回的设备id
     */
    public void collectDevice() {
        if (!HttpCache.getInstance().shouldCollectDevice()) {
            return;
        }
        final DeviceInfo info = DeviceInfo.getDeviceInfo();
        apiService.collectDevice(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCollectDevice(response, info), e -> {
                    // 采集失败，下次启动重试
                });
    }

    private void onCollectDevice(DeviceResponse response, DeviceInfo info) {
        info.setDeviceId(response.getDeviceId());
        SPConfig.putString("sp_device_id_from_server", response.getDeviceId());
        HttpCache.getInstance().put(HttpCache.Keys.COLLECT_DEVICE, info);
        getView().onCollectDeviceSuccess();
    }
}
