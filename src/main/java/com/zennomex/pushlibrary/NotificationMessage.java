package com.zennomex.pushlibrary;

/**
 * 通知栏消息到达：只告知有消息到达，不带内容
 */
public class NotificationMessage {
}
