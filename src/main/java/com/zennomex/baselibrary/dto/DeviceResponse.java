/*
 * Read-only reply holding one device id; the class never assigns it.
 */
package com.zennomex.baselibrary.dto;

/**
 * Reply of collectDevice: the id the server keeps for this device.
 */
public class DeviceResponse extends Response {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
