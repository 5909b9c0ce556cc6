/*
 * Describes one device that has signed in: its ids, name, brand, operating system and version,
 * where it signed in, and when the record was made. creationDate is kept as raw text, not parsed.
 */
package com.zennomex.baselibrary.bean;

/**
 * 一台登录过的设备
 */
public class DeviceManageInfo {
    private String deviceId;
    private String deviceUserId;
    private String deviceName;
    private String deviceBrand;
    private String operationSystem;
    private String operationSystemVersion;
    private String loginAddress;
    private String creationDate;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * deviceName is the only field with a setter; the rest are read-only once filled.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getOperationSystem() {
        return operationSystem;
    }

    public String getOperationSystemVersion() {
        return operationSystemVersion;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public String getCreationDate() {
        return creationDate;
    }

}
