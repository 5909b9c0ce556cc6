/*
 * Gets one location fix for the page. execute stops any running client, records the platform and
 * the callback, then checks location permissions. Once they are granted, getLocation makes sure a
 * GPS or network provider is on. If neither is on, it offers a dialog that opens the system
 * location settings; otherwise it starts a client from LocationFactory. The listener sends the
 * first fix as JSON and stops the client. Errors, a denied permission and a declined dialog are
 * all reported through the same stored callback.
 */
package com.zennomex.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationFactory;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;

import org.json.JSONObject;

/**
 * 定位插件
 */
public class LocationBridge extends HippiusPlugin {
    private static final String ACTION_LOCATION = "location";

    private static final String TAG = "LocationBridge";

    /**
     * Kept so that a new request, a delivered fix or onDestroyView can stop it.
     */
    private ILocation locationClient;

    /**
     * Callback of the latest location request; replaced on each call.
     */
    private CallbackContext mCallbackContext;

    private String platform;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_LOCATION.equals(action)) {
            if(locationClient != null){
                locationClient.stopLocation();
            }
            // Provider name chosen by the page, defaulting to "baidu", and passed to
            // LocationFactory when the client is built.
            platform = args.optString("platform", "baidu");
            mCallbackContext = callbackContext;
            String[] permissions = {android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};
            if (hasPermissions(permissions)) {
                getLocation();
            } else {
                // 34 is the request code matched in onRequestPermissionsResult.
                requestPermissions(permissions, 34);
            }
        }
        return null;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The grant is re-read through hasPermissions rather than from grantResults. On denial, a
        // toast is shown and the page gets the same text as an error.
        if (requestCode == 34 && hasPermissions(permissions)) {
            getLocation();
        } else if (requestCode == 34) {
            Toast.makeText(Hippius.getApplicationContext(),
                    Utils.getString(R.string.base_permission_location), Toast.LENGTH_SHORT).show();
            mCallbackContext.onError(Utils.getString(R.string.base_permission_location));
        }
    }

    private void getLocation() {
        if (isGPSOpen()) {
            location();
        } else {
            showDialog();
        }
    }

    /**
     * Cancel dismisses the dialog and reports the no-GPS text as an error. OK opens the location
     * settings screen for result 101 without answering the page yet.
     */
    private void showDialog() {
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(Utils.getString(R.string.base_no_gps_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCallbackContext.onError(Utils.getString(R.string.base_no_gps_tip));
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 101);
                    }
                })
                .build(getActivity())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from settings with any result code re-runs getLocation, so if the providers
        // are still off the dialog is shown again.
        if (requestCode == 101) {
            getLocation();
        }
    }

    private void location() {
        // A fresh client replaces the field on each start, and the listener is attached before
        // startLocation is called.
        locationClient = LocationFactory.getLocation(platform, "Y", 0);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * Location counts as available when either the GPS or the network provider is enabled. This
     * goes through getActivity(), so it needs an attached activity.
     */
    private boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //GPS定位
        boolean isGPSProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGPSProvider || isNetWorkProvider;
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocation(LocationInfo locationInfo) {
            // The fix is logged, sent as JSON, and then the client is stopped, which makes each
            // request one-shot. onError passes the message through without stopping the client.
            String json = new Gson().toJson(locationInfo);
            LogUtils.e(TAG, json);
            mCallbackContext.onSuccess(json);
            if(locationClient != null){
                locationClient.stopLocation();
            }
        }

        @Override
        public void onError(String message) {
            mCallbackContext.onError(message);
        }
    };

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        if(locationClient != null){
            locationClient.stopLocation();
        }
    }
}
