/*
 * Picks a provider by name: "baidu" gives BaiduLocation, and any other name, including null, gives
 * GaodeLocation, both built from onceFlag and interval.
 */
package com.zennomex.locationbridge;

import com.zennomex.locationbridge.baidu.BaiduLocation;
import com.zennomex.locationbridge.gaode.GaodeLocation;

public class LocationFactory {
    public static ILocation getLocation(String locationName, String onceFlag, int interval) {
        if ("baidu".equals(locationName)) {
            return new BaiduLocation(onceFlag, interval);
        } else {
            return new GaodeLocation(onceFlag, interval);
        }
    }
}
