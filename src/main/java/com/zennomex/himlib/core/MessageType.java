/*
 * String codes for a message's type field, covering heartbeats, ordinary messages, recalls, group
 * notices, receive and read receipts, offline delivery and a connection notice; compare them with
 * equals, since they are strings.
 */
package com.zennomex.himlib.core;

public class MessageType {
    //--------------type---------------
    /**
     * 心跳消息
     */
    public static final String HEART_BEAT = "0";
    /**
     * 常规消息
     */
    public static final String COMMON_MESSAGE = "1";
    /**
     * 此条消息已撤回
     */
    public static final String MESSAGE_RECALL = "9";
    /**
     * "类型为6:群通知"
     */
    public static final String GROUP_NOTIFICATION = "6";
    /**
     * 已接收回执
     */
    public static final String MESSAGE_RECEIVE_RECEIPT = "98";
    /**
     * 消息已读
     */
    public static final String MESSAGE_READ = "99";
    /**
     * 离线消息
     */
    public static final String OFFLINE_MESSAGE = "97";

    /**
     * 已连接
     */
    public static final String CONNECTED_NTF = "-123";
}
