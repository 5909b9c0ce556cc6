/*
 * Handles the "location" and "stopLocation" actions of a JavaScript bridge plugin. A "location"
 * call stores its callback and options, gets the two location permissions (request code 34),
 * checks that GPS or network location is switched on, and otherwise shows a dialog that opens the
 * system location settings (request code 101). Once both checks pass, it starts a client from
 * LocationFactory whose results go back to the stored callback as JSON. The fields carry state
 * across these asynchronous steps, and "stopLocation" or destroying the view stops the current
 * client.
 */
package com.zennomex.plugin;

import android.Manifest;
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

public class ADLocationBridge extends HippiusPlugin {
    private static final String TAG = "ADLocationBridge";
    private static final String ACTION_LOCATION = "location";
    private static final String ACTION_STOP_LOCATION = "stopLocation";
    /**
     * Each "location" call replaces this, so results and errors only go to the most recent caller.
     */
    private CallbackContext mCallbackContext;
    private String platform;
    private String onceLocation;
    /**
     * This is assigned only when onceLocation is not "Y", so a one-shot request keeps the last
     * continuous interval, or 0 if there was none.
     */
    private int interval;

    private ILocation locationClient;
    /**
     * One listener is shared by every client, so results always go to whichever callback is
     * current when they arrive.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocation(LocationInfo info) {
            String data = new Gson().toJson(info);
            LogUtils.e(TAG, data);
            mCallbackContext.onSuccess(data);
        }

        @Override
        public void onError(String message) {
            mCallbackContext.onError(message);
        }
    };

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_LOCATION.equals(action)) {
            mCallbackContext = callbackContext;
            // Missing options fall back to defaults. For example, args {"onceLocation":"N"} give
            // platform "baidu" and an interval of 2000.
            platform = args.optString("platform", "baidu");
            onceLocation = args.optString("onceLocation", "Y");
            if(!"Y".equals(onceLocation)) {
                interval = args.optInt("interval", 2000);
            }

            String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

            if (hasPermissions(permissions)) {
                getLocation();
            } else {
                // Code 34 must match the check in onRequestPermissionsResult, or a grant would
                // never start locating.
                requestPermissions(permissions, 34);
            }
        } else if (ACTION_STOP_LOCATION.equals(action)) {
            if(locationClient != null) {
                locationClient.stopLocation();
            }
        }

        // This always returns null, because locations and errors reach the caller later through
        // the callback.
        return null;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // hasPermissions is checked again rather than trusting grantResults.
        if (requestCode == 34 && hasPermissions(permissions)) {
            getLocation();
        } else if (requestCode == 34) {
            // A denial shows a toast and also reports the same text as an error, so the caller is
            // not left waiting.
            Toast.makeText(Hippius.getApplicationContext(),
                    Utils.getString(R.string.base_permission_location),
                    Toast.LENGTH_SHORT).show();
            if (mCallbackContext != null) {
                mCallbackContext.onError(Utils.getString(R.string.base_permission_location));
            }
        }
    }

    /**
     * This is reached on first request, after permissions are granted, and again after returning
     * from the settings screen.
     */
    private void getLocation() {
        if (isGPSOpen()) {
            location();
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        new TipDialog.Builder().setTitle(Utils.getString(R.string.base_tip))
                .setContent(Utils.getString(R.string.base_no_gps_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling ends the request with an error, and no location is started.
                        mCallbackContext.onError(Utils.getString(R.string.base_no_gps_tip));
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Code 101 ties this to onActivityResult, which checks the providers
                        // again.
                        startActivityForResult(intent, 101);
                    }
                })
                .build(getActivity()).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is ignored. If location is still off when the user comes back from
        // settings, getLocation shows the dialog again.
        if(requestCode == 101) {
            getLocation();
        }
    }

    private void location() {
        // Any previous client is stopped before a new one is created, so only the latest client
        // runs and can be stopped by stopLocation or onDestroyView.
        if(locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = LocationFactory.getLocation(platform, onceLocation, interval);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroyView() {
        // This stops only the current client. Earlier clients were already stopped in location().
        super.onDestroyView();
        if(locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 判断是否开启了GPS或网络定位开关
     *
     * @return true 表示打开
     */
    private boolean isGPSOpen() {
        // This returns true if either provider is enabled, so network-only location counts as open
        // and no dialog is shown.
        boolean isOPen = false;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean isGPSProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(isGPSProvider || isNetWorkProvider){
            isOPen = true;
        }

        return isOPen;
    }
}
