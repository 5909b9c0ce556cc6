package com.zennomex.baselibrary.rxbus;

/**
 * 当前用户退出登录后发送 Event
 */
public class LogoutEvent {
    /**
     * 无参数构造
     */
    public LogoutEvent() {
    }
}
