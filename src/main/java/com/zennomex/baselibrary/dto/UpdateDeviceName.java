/*
 * Both fields are fixed in the constructor, and there are no setters or getters.
 */
package com.zennomex.baselibrary.dto;

/**
 * 修改设备名的请求体
 */
public class UpdateDeviceName {
    private String deviceId;
    private String deviceName;

    public UpdateDeviceName(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
}
