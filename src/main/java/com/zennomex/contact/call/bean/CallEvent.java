/*
 * Plain event holder with a type and an action, plus constants for sync start.
 */
package com.zennomex.contact.call.bean;

public class CallEvent {

    public static final String TYPE_SYNC_DATA = "SYNC_DATA";
    public static final String ACTION_SYNC_DATA_START = "START";

    public String type; // 事件类型
    public String action;
}
