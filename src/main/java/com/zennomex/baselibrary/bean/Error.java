/*
 * code and errorTimes are read through getters and message directly. errorTimes is zero when the
 * reply omits it.
 */
package com.zennomex.baselibrary.bean;

/**
 * Body of an HTTP error of the sign-in: code, message and how many wrong passwords in a row.
 */
public class Error {

    private String code;

    public String message;

    private int errorTimes;

    public String getCode() {
        return code;
    }

    public int getErrorTimes() {
        return errorTimes;
    }
}
