/*
 * Callback for location results: a LocationInfo on success, an error message string on failure.
 */
package com.zennomex.locationbridge;

public interface LocationListener {
    void onLocation(LocationInfo locationInfo);

    void onError(String errorMsg);
}
