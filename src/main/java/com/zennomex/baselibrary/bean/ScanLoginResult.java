/*
 * All three fields are read-only strings, so the outcome has to be read from code's text rather
 * than from a boolean flag.
 */
package com.zennomex.baselibrary.bean;

/**
 * Reply to a web-login QR code step: a code telling the step's outcome, the code's id and a
 * message.
 */
public class ScanLoginResult {

    private String code;
    private String qrCodeId;
    private String message;

    public String getCode() {
        return code;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public String getMessage() {
        return message;
    }
}
