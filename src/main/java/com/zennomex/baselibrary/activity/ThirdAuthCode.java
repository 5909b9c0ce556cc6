/*
 * Response subclass that carries a success flag and a third-party code string through plain
 * getters and setters.
 */
package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.dto.Response;

public class ThirdAuthCode extends Response {
    private boolean success;

    /**
     * This value is returned as-is by getThirdPartyCode, and is null until it is set.
     */
    private String thirdPartyCode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getThirdPartyCode() {
        return thirdPartyCode;
    }

    public void setThirdPartyCode(String thirdPartyCode) {
        this.thirdPartyCode = thirdPartyCode;
    }
}
