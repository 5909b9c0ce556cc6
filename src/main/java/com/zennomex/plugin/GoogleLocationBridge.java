/*
 * Answers a location bridge call with coordinates and a geocoded address. After the permission and
 * provider checks, getLocation tries the fused provider from Google Play services and falls back
 * to the platform network provider in systemLocation. The same fallback runs when the fused
 * settings check fails, when a null result arrives, or when location becomes unavailable. Each
 * path passes a fix to convertAddress, which queries the Google geocoding service and calls
 * success with the address, or with an empty Address if the request fails. The stored
 * callbackContext is shared by all these asynchronous steps.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.googlemapbridge.AddressDto;
import com.zennomex.googlemapbridge.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLocationBridge extends HippiusPlugin {

    private static final String TAG = "GoogleLocationBridge";
    private static final String ACTION_LOCATION = "location";
    private CallbackContext callbackContext;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Overwritten on every execute call and read by isGoogleServiceEnable to decide whether to
     * show the Play services error dialog.
     */
    private boolean mustGoogle = true;

    /**
     * Fused updates arrive every second. On the first non-null result the last location is
     * geocoded and this callback unregisters itself, so the fused path produces one answer per
     * request.
     */
    private LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null) {
                LogUtils.e(TAG, locationResult.getLastLocation().getLatitude() + "---" + locationResult.getLastLocation().getLongitude());
                convertAddress(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                fusedLocationClient.removeLocationUpdates(this);
            } else {
                systemLocation();
            }

        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
            // When the fused provider reports no location, its updates are stopped before
            // switching to the network provider, so the two paths do not both keep running.
            if (!locationAvailability.isLocationAvailable()) {
                fusedLocationClient.removeLocationUpdates(this);
                systemLocation();
            }
        }
    };


    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        LogUtils.e(TAG, System.currentTimeMillis() + "============");
        // Must be assigned before isGoogleServiceEnable runs, because that check reads it. When
        // Play services are unavailable and mustGoogle is true, execute returns here before the
        // action is checked or the callback is stored.
        mustGoogle = args.optBoolean("mustGoogle", true);
        if (!isGoogleServiceEnable() && mustGoogle) {
            return null;
        }
        if (ACTION_LOCATION.equals(action)) {
            this.callbackContext = callbackContext;
            // Both coarse and fine permission are required. Request code 69 must match the check
            // in onRequestPermissionsResult.
            String[] p = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            if (hasPermissions(p)) {
                getLocation();
            } else {
                requestPermissions(p, 69);
            }
        }
        return null;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For other codes, the resolution dialog
     * (request code 1001) is shown only when the error is user-resolvable and mustGoogle is true.
     */
    private boolean isGoogleServiceEnable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int checkGooglePlayServices = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(checkGooglePlayServices) && mustGoogle) {
                Dialog dialog = googleApiAvailability.getErrorDialog(getActivity(), checkGooglePlayServices, 1001);
                dialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // hasPermissions rechecks the permissions that were actually requested, rather than
        // relying on grantResults.
        if (requestCode == 69 && hasPermissions(permissions)) {
            getLocation();
        } else if (requestCode == 69) {
            // A denial shows a toast and answers the caller with an error.
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_permission_location), Toast.LENGTH_SHORT).show();
            if (callbackContext != null) {
                callbackContext.onError(Utils.getString(R.string.base_permission_location));
            }
        }
    }

    /**
     * When neither provider is on, showDialog can open system settings. Returning from there runs
     * getLocation again, so the provider check repeats until a provider is enabled or the user
     * cancels.
     */
    private void getLocation() {
        if (isGPSOpen()) {
            if (isGoogleServiceEnable()) {
                location();
            } else {
                systemLocation();
            }
        } else {
            //进入系统设置界面判断是否打开GPS
            showDialog();
        }
    }


    private void location() {
        // The client and request are built once and reused by later calls to location().
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000); //指定每1秒更新定位
            locationRequest.setFastestInterval(1000); //最快每1秒更新定位
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        // Updates are requested only after the settings check passes, and they are delivered on
        // the main looper. A failed check switches to the network provider.
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                fusedLocationClient.requestLocationUpdates(locationRequest, callback,
                        Looper.getMainLooper());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                systemLocation();
            }
        });
    }

    /**
     * Kept in a field so the listener can unregister itself after the first fix.
     */
    LocationManager locationManager;

    /**
     * The handler and runnable form a 10-second timeout for the network provider. It is posted in
     * systemLocation and removed when a fix arrives; if it runs first, the caller gets "location
     * time out!".
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            error("location time out!");
        }
    };

    private void systemLocation() {
        LogUtils.e(TAG, "------------------------------------");
        // A null system service ends here without answering the caller or starting the timeout.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // A minimum time of 0 and a minimum distance of 0 ask for every update; the listener
        // removes itself after the first fix.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
        handler.postDelayed(runnable, 10 * 1000);
    }




    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The timeout is cancelled before geocoding, so a caller that receives a fix in time
            // does not also get the timeout error.
            handler.removeCallbacks(runnable);
            LogUtils.e(TAG, "SYSTEMLOCATION:" + location.getLatitude() + "--" + location.getLongitude());
            convertAddress(location.getLatitude(), location.getLongitude());
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.e(TAG, "PROVIDER ENABLE");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils.e(TAG, "PROVIDER DISABLE");
            // The error names the provider, for example "network:disable" when the network
            // provider is switched off.
            error(provider + ":disable");

        }
    };

    /**
     * The query passes "latitude,longitude" built by string concatenation, so 31.2 and 121.5
     * become "31.2,121.5", with language zh-CN. The request runs on the io scheduler and the
     * result is handled on the main thread.
     */
    private void convertAddress(double latitude, double longitude) {
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        retrofitClient.getService(ApiService.class).convertAddress(
                "https://maps.googleapis.com/maps/api/geocode/json",
                latitude + "," + longitude, "zh-CN", "false", "YOUR_GOOGLE_MAPS_API_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressDto>() {
                    @Override
                    public void accept(AddressDto addressDto) throws Exception {
                        success(addressDto.makeAddress(), latitude, longitude);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(TAG, throwable.getMessage() + "=====");

                        // A failed geocode still answers with success, using an empty Address, so
                        // the caller always receives the coordinates.
                        success(new AddressDto.Address(), latitude, longitude);
                    }
                });
    }

    /**
     * Builds {latitude, longitude, address}. The address is serialised with Gson and parsed back
     * into a JSONObject, so it nests as an object rather than as a quoted string.
     */
    private void success(AddressDto.Address address, double latitude, double longitude) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("address", new JSONObject(new Gson().toJson(address)));
            callbackContext.onSuccess(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void error(String message) {
        callbackContext.onError(message);
    }

    private void showDialog() {
        // Cancel answers the caller with the no-GPS message. OK opens the system location settings
        // with request code 102, which onActivityResult handles.
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(Utils.getString(R.string.base_no_gps_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callbackContext.onError(Utils.getString(R.string.base_no_gps_tip));
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 102);
                    }
                }).build(getActivity()).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted, because leaving the settings screen returns without a
        // meaningful result; getLocation rechecks the providers itself.
        if (requestCode == 102) {
            getLocation();
        }

    }

    /**
     * Returns true when either the GPS or the network provider is enabled, so the network provider
     * alone passes this check.
     */
    private boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        return gpsProvider || networkProvider;
    }
}
