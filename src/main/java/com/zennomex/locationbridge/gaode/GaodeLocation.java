/*
 * Wraps the AMap location client behind ILocation. startLocation discards any earlier client and
 * builds a fresh one that runs in high-accuracy mode, either one-shot or repeating, with address
 * lookup. It runs as background location under a foreground notification. Each result reaches
 * mGaodeLocationListener, which copies the coordinates and address fields into a LocationInfo and
 * hands it to whatever LocationListener is set at that moment, so setLocationListener may be
 * called before or after starting. stopLocation disables background mode, stops and destroys the
 * client, and clears the field so the next start begins clean.
 */
package com.zennomex.locationbridge.gaode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.locationbridge.R;

public class GaodeLocation implements ILocation {

    private static final String TAG = "GaodeLocation";

    private boolean onceLocation;

    private int interval;

    public GaodeLocation(String onceLocation, int interval) {
        // Only the exact string "Y" selects one-shot mode; any other value, including null,
        // selects repeating mode, and calling equals on the literal avoids a NullPointerException
        // on null.
        this.onceLocation = "Y".equals(onceLocation);
        // Used only in repeating mode, where it is passed unchanged to setInterval; one-shot mode
        // ignores it.
        this.interval = interval;
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption;

    /**
     * Reads mLocationListener when each result arrives, not when it is registered, so a listener
     * set after startLocation still receives later results. A null result is dropped without any
     * callback.
     */
    public AMapLocationListener mGaodeLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // AMap reports success with error code 0; any other code takes the error branch
                // below.
                if (amapLocation.getErrorCode() == 0) {
                    LocationInfo locationInfo = new LocationInfo();
                    // Concatenating with an empty string turns the double into text, for example
                    // 116.397 becomes "116.397".
                    locationInfo.setLongitude(amapLocation.getLongitude() + "");
                    locationInfo.setLatitude(amapLocation.getLatitude() + "");
                    LocationInfo.Address address = new LocationInfo.Address();
                    address.setStreetNum(amapLocation.getStreetNum());
                    address.setStreet(amapLocation.getStreet());
                    address.setProvince(amapLocation.getProvince());
                    address.setCity(amapLocation.getCity());
                    address.setDistrict(amapLocation.getDistrict());
                    address.setCountry(amapLocation.getCountry());
                    address.setCityCode(amapLocation.getCityCode());
                    address.setAddrStr(amapLocation.getAddress());
                    locationInfo.setAddress(address);
                    if (mLocationListener != null) {
                        mLocationListener.onLocation(locationInfo);
                    }
                    LogUtils.e(TAG, amapLocation.getAddress() + amapLocation.getLongitude() + "==" + amapLocation.getLatitude());
                } else {
                    // The error is logged only when a listener is set, so with no listener a
                    // failed fix leaves no trace.
                    if (mLocationListener != null) {
                        LogUtils.e(TAG, amapLocation.getErrorCode() + "-" + amapLocation.getErrorInfo());
                        mLocationListener.onError(amapLocation.getErrorInfo());
                    }
                }
            }
        }
    };

    private LocationListener mLocationListener;

    /**
     * The client needs its listener and options before startLocation, and background mode is
     * enabled before starting, so the order of these steps matters.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(Hippius.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mGaodeLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // In one-shot mode the client delivers a single fix, taking the most recent high-accuracy
        // result, and no interval is set.
        if (onceLocation) {
            //获取一次定位结果
            mLocationOption.setOnceLocation(true);
            //获取最近精度最高的一次定位结果
            mLocationOption.setOnceLocationLatest(true);
        } else {
            mLocationOption.setInterval(interval);
        }
        //获取地址信息
        mLocationOption.setNeedAddress(true);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(10000);
        // Refuses mock locations, so a fake location provider on the device does not feed this
        // listener.
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //后台定位通知
        NotificationManager notificationManager = (NotificationManager)
                Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
        Intent nfIntent = new Intent(Hippius.getApplicationContext(), PendingActivity.class);
        // Tapping the notification opens PendingActivity; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        builder.setContentIntent(PendingIntent.getActivity(Hippius.getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(Utils.getString(R.string.base_background_location_title))
                .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()))
                .setContentText(Utils.getString(R.string.base_background_location_text))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        //android8.0兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later drop notifications that have no channel. The package name
            // serves as the channel id, and recreating an existing channel leaves it unchanged, so
            // repeated starts are harmless.
            NotificationChannel notificationChannel = new NotificationChannel(
                    Hippius.getApplicationContext().getPackageName(), "hippius",NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
        // 1001 is the notification id shown while background location runs;
        // disableBackgroundLocation(true) in stopLocation removes it again.
        mLocationClient.enableBackgroundLocation(1001, notification);
        mLocationClient.startLocation();
    }

    @Override
    public void startLocation() {
        // Any earlier client is stopped and destroyed first, so only the newest one runs.
        stopLocation();
        initLocation();
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        this.mLocationListener = listener;
    }

    @Override
    public void stopLocation() {
        // The null check means stopLocation can be called repeatedly, or before any start, with no
        // effect.
        if (mLocationClient != null) {
            mLocationClient.disableBackgroundLocation(true);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Clearing the field lets the next startLocation skip teardown and prevents reuse of a
            // destroyed client.
            mLocationClient = null;
        }
    }


}
