/*
 * Holds the token reply of the SMS, third-party and bind logins, with Gson filling the private
 * fields. convert adapts it to AccessToken so that it fits the password-login path.
 */
package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Token reply of the SMS, third-party and bind logins: an HTTP success that can still say
 * success=false with a code and a message.
 */
public class AccessToken2 {

    /**
     * A boxed Boolean, so it is null when the reply omits success. Unboxing it directly in a
     * condition would throw NullPointerException.
     */
    private Boolean success;

    private String code;

    private String message;

    @SerializedName("access_token")
    private String accessToken;

    public Boolean getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The same token in the form of the password login's reply.
     */
    public AccessToken convert() {
        // Only the token carries over; success, code and message are dropped.
        AccessToken token = new AccessToken();
        token.setAccessToken(accessToken);
        return token;
    }
}
