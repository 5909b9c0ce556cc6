/*
 * Immutable request object pairing a device id with an operation name; it has no getters.
 */
package com.zennomex.baselibrary.dto;

/**
 * 对一台设备的操作（如下线）的请求体
 */
public class OperationDevice {
    private String deviceId;
    private String operation;

    public OperationDevice(String deviceId, String operation) {
        this.deviceId = deviceId;
        this.operation = operation;
    }
}
