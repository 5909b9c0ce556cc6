/*
 * Describes a third-party client by name, icon and redirect URI, on top of the fields it inherits
 * from Response. The class exposes getters only.
 */
package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.dto.Response;

/**
 * 第三方客户端信息：名称、图标和登记的回调地址
 */
public class ThirdAuthInfo extends Response {

    private String applicationName;
    private String applicationIcon;
    private String redirectUri;

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationIcon() {
        return applicationIcon;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
