// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which is native.
// A plain stand-in: LocationClient takes its fix from the device (android.location.LocationManager, last
// known GPS or network location; under Robolectric the test sets it) and its address from the platform
// Geocoder, and hands them to its listeners on the main thread.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static boolean agreePrivacy;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private int foregroundId;
    private boolean started;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("privacy not agreed");
        }
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Only shows the notification under id; in the Baidu SDK this call also makes its location
     * service a foreground service, which this stub does not do.
     */
    public void enableLocInForeground(int id, Notification notification) {
        foregroundId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableLocInForeground(boolean removeNotification) {
        if (removeNotification && foregroundId != 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(foregroundId);
        }
        foregroundId = 0;
    }

    public void start() {
        started = true;
        handler.post(this::locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void locate() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location.setLocTypeDescription("no location permission");
        }
        if (fix == null) {
            if (location.getLocTypeDescription() == null) {
                location.setLocTypeDescription("no location fix");
            }
        } else {
            location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
            if (option.isNeedAddress) {
                location.setAddress(address(fix));
            }
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
        if (option.scanSpan >= 1000 && !option.onceLocation) {
            handler.postDelayed(this::locate, option.scanSpan);
        }
    }

    private Address address(Location fix) {
        Address address = new Address();
        try {
            List<android.location.Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            // cityCode is never filled here, so getCityCode gives null even when an address is
            // found, unlike the Baidu SDK, which sets its own city code with the address.
            if (found != null && !found.isEmpty()) {
                android.location.Address a = found.get(0);
                address.address = a.getAddressLine(0);
                address.country = a.getCountryName();
                address.countryCode = a.getCountryCode();
                address.province = a.getAdminArea();
                address.city = a.getLocality();
                address.district = a.getSubLocality();
                address.street = a.getThoroughfare();
                address.streetNumber = a.getSubThoroughfare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }
}
