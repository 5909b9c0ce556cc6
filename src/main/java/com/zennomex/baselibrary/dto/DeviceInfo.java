/*
 * Snapshot of this device's id, app version, OS version and type. getDeviceInfo fills every field
 * except deviceId. The server-assigned id is set later through setDeviceId, so a fresh snapshot
 * and a cached one differ at least there.
 */
package com.zennomex.baselibrary.dto;

import android.os.Build;

import com.zennomex.baselibrary.utils.DeviceUtil;

/**
 * Body of collectDevice, also cached (COLLECT_DEVICE) to tell whether the device changed since
 * it was last collected.
 */
public class DeviceInfo {

    /**
     * Id the server gave this device; unset until collectDevice answered.
     */
    private String deviceId;

    private String ime;

    private String clientVersion;

    private String operationSystemVersion;

    private String deviceType;

    /**
     * The current device, without the server's device id.
     */
    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.ime = DeviceUtil.getDeviceID();
        info.clientVersion = DeviceUtil.getAppVersion();
        info.operationSystemVersion = Build.VERSION.RELEASE;
        info.deviceType = DeviceUtil.getDeviceType();
        return info;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIme() {
        return ime;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getOperationSystemVersion() {
        return operationSystemVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
