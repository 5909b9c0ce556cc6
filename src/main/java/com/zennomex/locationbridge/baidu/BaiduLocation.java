/*
 * Adapts the Baidu location SDK to ILocation. The constructor turns onceFlag "Y" into single-shot
 * mode and keeps the scan interval. startLocation creates a LocationClient on the application
 * context, configures it, registers the inner MyLocationListener, runs it in the foreground with a
 * notification and starts it. Each fix the SDK reports is either copied into a LocationInfo and
 * passed to the LocationListener that was set, or, when the fix type is not a success, turned into
 * an onError call. stopLocation reverses the start steps and relies on startLocation having
 * created the client.
 */
package com.zennomex.locationbridge.baidu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.locationbridge.R;

import java.io.IOException;
import java.util.List;

public class BaiduLocation implements ILocation {
    private static final String TAG = "BaiduLocation";
    /**
     * True means a single fix: the scan span is 0 and the callback is unregistered after the first
     * successful result.
     */
    private boolean onceLocation = true;
    private LocationClient locationClient;
    private LocationListener mLocationListener;
    private MyLocationListener myLocationListener;
    /**
     * Scan interval in milliseconds, applied only in continuous mode.
     */
    private int interval;

    public BaiduLocation(String onceFlag, int interval) {
        // Any value other than exactly "Y", including null, selects continuous mode.
        onceLocation = "Y".equals(onceFlag);
        this.interval = interval;
    }

    @Override
    public void startLocation() {
        initLocationOption();
    }

    private void initLocationOption() {
        // The SDK's privacy consent flag is set before the client is created below.
        LocationClient.setAgreePrivacy(true);
        // 定位初始化
        try {
            locationClient = new LocationClient(Hippius.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        myLocationListener = new MyLocationListener();
        // The inner listener is kept in a field so the same instance can later be unregistered by
        // stopLocation or after a single fix.
        locationClient.registerLocationListener(myLocationListener);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("gcj02");

        if (!onceLocation) {  //是否单次定位
            //可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0
            //如果设置非0，需设置1000ms以上才有效

            option.setScanSpan(interval);
        } else {
            option.setScanSpan(0);
            // Single-shot mode both sets the scan span to zero and sets the once flag.
            option.setOnceLocation(true);
        }
        // Address fields are requested so the callback's getAddrStr, getCity and similar getters
        // have values to copy.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(true);
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        option.setEnableSimulateGps(false);
        // The options are applied with setLocOption before start is called below.
        locationClient.setLocOption(option);

        final NotificationManager notificationManager =
                (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification.Builder builder =
                new android.app.Notification.Builder(Hippius.getApplicationContext());
        Intent intent = new Intent(Hippius.getApplicationContext(), PendingActivity.class);
        // Tapping the notification opens PendingActivity; FLAG_IMMUTABLE stops code that receives
        // the PendingIntent from changing the wrapped intent.
        builder.setContentIntent(PendingIntent.getActivity(Hippius.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(Utils.getString(R.string.base_background_location_title)).setSmallIcon(
                Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext())).setContentText(
                Utils.getString(R.string.base_background_location_text)).setAutoCancel(false).setWhen(System.currentTimeMillis());
        android.app.Notification notification;
        notification = builder.build();
        // Replaces the notification's defaults, so only the default sound is used.
        notification.defaults = Notification.DEFAULT_SOUND;

        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later, a channel named "hippius" is registered with the package name
            // as its id.
            NotificationChannel channel =
                    new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }

        // Runs location in the foreground under notification id 1001, using the notification built
        // above.
        locationClient.enableLocInForeground(1001, notification);
        locationClient.start();
    }

    /**
     * Reverse-geocodes a fix with the platform Geocoder and passes on the first match; nothing is
     * delivered when no match comes back or no listener is set.
     */
    private void getAddressDescribe(BDLocation location, boolean isMockbaiduLoc) {
        Geocoder ge = new Geocoder(Hippius.getApplicationContext());
        try {
            List<Address> addList = ge.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addList.size() > 0) {
                Address ad = addList.get(0);
                if (mLocationListener != null) {
                    LocationInfo locationInfo = new LocationInfo();
                    LocationInfo.Address address = new LocationInfo.Address();
                    // Coordinates become strings by concatenation; for example, 31.23 becomes
                    // "31.23".
                    locationInfo.setLatitude(location.getLatitude() + "");
                    locationInfo.setLongitude(location.getLongitude() + "");
                    if (ad.getMaxAddressLineIndex() > 1) {
                        address.setAddrStr(ad.getAddressLine(0) + "-" + ad.getAddressLine(1));
                    }
                    address.setCity(ad.getLocality());
                    address.setCountry(ad.getCountryName());
                    // The feature name is stored as the district.
                    address.setDistrict(ad.getFeatureName());
                    address.setProvince(ad.getAdminArea());
                    address.setStreet(ad.getThoroughfare());
                    locationInfo.setAddress(address);
                    locationInfo.setMockPositioning(isMockbaiduLoc);
                    mLocationListener.onLocation(locationInfo);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a geocoder I/O failure, the coordinates are still delivered, with an empty
            // address and the mock flag left unset.
            if (mLocationListener != null) {
                LocationInfo locationInfo = new LocationInfo();
                LocationInfo.Address address = new LocationInfo.Address();
                locationInfo.setLatitude(location.getLatitude() + "");
                locationInfo.setLongitude(location.getLongitude() + "");
                locationInfo.setAddress(address);
                mLocationListener.onLocation(locationInfo);
            }
        }
    }

    @Override
    public void setLocationListener(LocationListener mLocationListener) {
        this.mLocationListener = mLocationListener;
    }

    @Override
    public void stopLocation() {
        // Needs startLocation to have run first, since locationClient is only created there; it
        // leaves foreground mode, stops the client, then detaches the callback.
        locationClient.disableLocInForeground(true);
        locationClient.stop();
        locationClient.unRegisterLocationListener(myLocationListener);
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        //location:定位信息
        @Override
        public void onReceiveLocation(BDLocation location) {
            // As an inner class, it reads the enclosing instance's mLocationListener, onceLocation
            // and locationClient for each fix the SDK reports.
            LogUtils.e(TAG, "==" + location.getLocType() + "--" + location.getLatitude() + "--" +
                    location.getLongitude());
            int locType = location.getLocType();
            // Only GPS, offline and network fix types count as success; any other type goes to
            // onError with the SDK's description text.
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeOffLineLocation
                    || locType == BDLocation.TypeNetWorkLocation) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // desc is only used in the log line below.
                String desc = location.getAddress().country + location.getAddress().countryCode;
                if (mLocationListener != null) {
                    LocationInfo locationInfo = new LocationInfo();
                    LocationInfo.Address address = new LocationInfo.Address();
                    locationInfo.setLatitude(latitude + "");
                    locationInfo.setLongitude(longitude + "");
                    address.setAddrStr(location.getAddrStr());
                    address.setCity(location.getCity());
                    address.setCityCode(location.getCityCode());
                    address.setCountry(location.getCountry());
                    address.setCountryCode(location.getCountryCode());
                    address.setDistrict(location.getDistrict());
                    address.setProvince(location.getProvince());
                    address.setStreet(location.getStreet());
                    // The street number is read from the fix's address object rather than from a
                    // direct getter.
                    address.setStreetNum(location.getAddress().streetNumber);
                    locationInfo.setAddress(address);
                    mLocationListener.onLocation(locationInfo);
                }

                // 单次定位时取得结果后注销监听
                if (onceLocation) {
                    // Only the callback is detached here and the client is not stopped; in
                    // continuous mode it stays registered.
                    locationClient.unRegisterLocationListener(myLocationListener);
                }
                LogUtils.e(TAG, latitude + "-" + longitude + "-" + desc + "-" + locType);
            } else {
                if (mLocationListener != null) {
                    // Errors reach the listener only when one is set, and in single-shot mode they
                    // leave the callback registered.
                    mLocationListener.onError(location.getLocTypeDescription());
                }
            }
        }
    }
}
