/*
 * Response subclass that adds a single lastCheckKey string with its getter and setter.
 */
package com.zennomex.baselibrary.dto;

public class LastCheckKey extends Response {

    private String lastCheckKey;

    public String getLastCheckKey() {
        return lastCheckKey;
    }

    public void setLastCheckKey(String lastCheckKey) {
        this.lastCheckKey = lastCheckKey;
    }
}
