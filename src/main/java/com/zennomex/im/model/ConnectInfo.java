/*
 * Holds an account with its IMToken and appToken. The two-argument constructor fills only account
 * and IMToken, so appToken stays null until setAppToken is called.
 */
package com.zennomex.im.model;

public class ConnectInfo {
    private String account;
    private String IMToken;
    private String appToken;

    public ConnectInfo() {
    }

    public ConnectInfo(String account, String token) {
        this.account = account;
        this.IMToken = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIMToken() {
        return IMToken;
    }

    public void setIMToken(String IMToken) {
        this.IMToken = IMToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
