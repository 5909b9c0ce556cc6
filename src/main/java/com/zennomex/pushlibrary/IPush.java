/*
 * The contract every push provider implements; login defaults to doing nothing, and the other
 * methods must be provided.
 */
package com.zennomex.pushlibrary;

import android.app.Application;

public interface IPush {

    void init(Application application);

    /**
     * 用于推送离线消息
     */
    default void login(){}

    /**
     * 用于停止推送离线消息
     */
    void logout();

    /**
     * 获取推送token
     */
    String getPushToken();

    String getPushName();
}
