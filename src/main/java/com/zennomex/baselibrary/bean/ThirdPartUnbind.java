/*
 * Pairs a _token value with an openAccountId in a plain holder with getters and setters only, and
 * no parceling.
 */
package com.zennomex.baselibrary.bean;

public class ThirdPartUnbind {

    private String _token;
    private String openAccountId;

    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

    public String getOpenAccountId() {
        return openAccountId;
    }

    public void setOpenAccountId(String openAccountId) {
        this.openAccountId = openAccountId;
    }
}
