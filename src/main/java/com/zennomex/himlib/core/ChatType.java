/*
 * String codes that tag a chat as one-to-one or group.
 */
package com.zennomex.himlib.core;

/**
 * 聊天类型
 * 1单聊；2群聊
 */
public class ChatType {
    public static final String PRIVATE = "1";
    public static final String GROUP = "2";
}
