/*
 * Wraps the token string in a Response; token is null when the reply lacks it.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * Reply of hipsmsg/v1/im/token.
 */
public class IMToken extends Response {

    private String token;

    public String getToken() {
        return token;
    }
}
