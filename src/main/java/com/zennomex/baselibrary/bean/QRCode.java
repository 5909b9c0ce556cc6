/*
 * Holds a QR code's content as a single settable payload string.
 */
package com.zennomex.baselibrary.bean;

/**
 * 二维码内容
 */
public class QRCode {
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

}
