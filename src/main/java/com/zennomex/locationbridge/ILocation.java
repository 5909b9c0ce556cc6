/*
 * Contract for a location provider that is started, stopped and reports to a listener.
 */
package com.zennomex.locationbridge;

public interface ILocation {
    void startLocation();

    void setLocationListener(LocationListener mLocationListener);

    void stopLocation();
}
