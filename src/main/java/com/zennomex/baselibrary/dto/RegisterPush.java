/*
 * Payload for registering a device for push: a device id, a push service code and a third-party
 * device id, plus an optional list of further service-code and device-id pairs. The list stays
 * null unless setExtra is called, and the three-argument constructor leaves it unset as well.
 */
package com.zennomex.baselibrary.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegisterPush {
    private String deviceId, pushServiceCode;
    /**
     * Gson reads and writes this field under the key thirdpartyDevId with a lowercase p, while the
     * Java name keeps the camel-case form.
     */
    @SerializedName(value = "thirdpartyDevId")
    private String thirdPartyDevId;
    private ArrayList<Extra> extra;

    public RegisterPush() {
    }

    public RegisterPush(String deviceId, String pushServiceCode, String thirdPartyDevId) {
        this.deviceId = deviceId;
        this.pushServiceCode = pushServiceCode;
        this.thirdPartyDevId = thirdPartyDevId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushServiceCode() {
        return pushServiceCode;
    }

    public void setPushServiceCode(String pushServiceCode) {
        this.pushServiceCode = pushServiceCode;
    }

    public String getThirdPartyDevId() {
        return thirdPartyDevId;
    }

    public void setThirdPartyDevId(String thirdPartyDevId) {
        this.thirdPartyDevId = thirdPartyDevId;
    }

    public ArrayList<Extra> getExtra() {
        return extra;
    }

    public void setExtra(ArrayList<Extra> extra) {
        this.extra = extra;
    }

    public static class Extra {

        private String pushServiceCode;
        /**
         * Named thirdpartyDevId directly, so Gson uses that key without an annotation, matching
         * the serialized name used by the outer class.
         */
        private String thirdpartyDevId;

        public Extra() {
        }

        public Extra(String pushServiceCode, String thirdpartyDevId) {
            this.pushServiceCode = pushServiceCode;
            this.thirdpartyDevId = thirdpartyDevId;
        }

        public String getPushServiceCode() {
            return pushServiceCode;
        }

        public void setPushServiceCode(String pushServiceCode) {
            this.pushServiceCode = pushServiceCode;
        }

        public String getThirdpartyDevId() {
            return thirdpartyDevId;
        }

        public void setThirdpartyDevId(String thirdpartyDevId) {
            this.thirdpartyDevId = thirdpartyDevId;
        }
    }
}
