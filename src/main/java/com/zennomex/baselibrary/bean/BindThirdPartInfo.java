/*
 * Describes one linked third-party account: its account id, channel, app code, display name and a
 * token.
 */
package com.zennomex.baselibrary.bean;

/**
 * 一个已绑定的第三方账号：appCode 为 "qq"/"wechat"/"sina"
 */
public class BindThirdPartInfo {
    private String openAccountId;
    private String channel;
    private String appCode;
    private String openName;
    private String _token;

    public String getOpenAccountId() {
        return openAccountId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getOpenName() {
        return openName;
    }

    /**
     * The getter keeps the field's name, so it reads get_token.
     */
    public String get_token() {
        return _token;
    }

}
