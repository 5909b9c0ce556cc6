package com.zennomex.baselibrary.rxbus;

/**
 * 数据清除成功后发送 Event
 */
public class DataCleanEvent {
    /**
     * 无参数构造
     */
    public DataCleanEvent() {
    }
}
