// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which is native.
// A plain stand-in: LocationClient takes its fix from the device (android.location.LocationManager, last
// known GPS or network location; under Robolectric the test sets it) and its address from the platform
// Geocoder, and hands them to its listeners on the main thread.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean onceLocation;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /**
     * The client here hands out the device's latitude and longitude as they come, whatever type is
     * set. The Baidu SDK converts them into the chosen coordinate system, such as gcj02 or bd09ll.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /**
     * This and the setters below it up to setEnableSimulateGps are ignored here. In the Baidu SDK
     * they add the location description, POI list, altitude or direction to each BDLocation, or
     * govern notifications, the service process, cache errors and simulated GPS.
     */
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }
}
