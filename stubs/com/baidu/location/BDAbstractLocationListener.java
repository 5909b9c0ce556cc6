// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which is native.
// A plain stand-in: LocationClient takes its fix from the device (android.location.LocationManager, last
// known GPS or network location; under Robolectric the test sets it) and its address from the platform
// Geocoder, and hands them to its listeners on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
