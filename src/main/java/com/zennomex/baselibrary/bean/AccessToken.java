/*
 * Maps the reply's access_token key onto accessToken through Gson; the field is public and also
 * has a getter and setter.
 */
package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Token reply of oauth/oauth/token.
 */
public class AccessToken {

    @SerializedName("access_token")
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
