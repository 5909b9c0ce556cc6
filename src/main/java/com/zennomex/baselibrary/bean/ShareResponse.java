/*
 * Read-only reply for a shared card. The class never assigns its three fields and has no setters,
 * so they stay null unless filled from outside.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * 分享名片的结果：名片页地址、名片 token、名字
 */
public class ShareResponse extends Response {
    private String htmlUrl;
    private String cardToken;
    private String name;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getName() {
        return name;
    }

}
