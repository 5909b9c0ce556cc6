/*
 * Gson fills accessToken from the access_token key; other fields of the token response are not
 * kept.
 */
package com.zennomex.businesscard;

import com.google.gson.annotations.SerializedName;

/**
 * 百度 OAuth 接口(client_credentials)返回的令牌
 */
public class BaiduToken {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
