/*
 * Response subclass adding a lastCheckKey string and a success flag, which is false until
 * setSuccess is called.
 */
package com.zennomex.baselibrary.dto;

public class UpdatePhoneValidateInfo extends Response {

    private String lastCheckKey;
    private boolean success;

    public String getLastCheckKey() {
        return lastCheckKey;
    }

    public void setLastCheckKey(String lastCheckKey) {
        this.lastCheckKey = lastCheckKey;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
