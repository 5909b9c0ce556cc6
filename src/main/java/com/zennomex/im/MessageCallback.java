package com.zennomex.im;

import com.zennomex.im.model.MessageType;

/**
 * Send lifecycle callbacks; onSending precedes onSend, then one of onSent or onError ends it.
 */
public interface MessageCallback {

    /**
     * 消息进入发送状态的回调，该方法执行在 UI 线程。
     *
     * @param localMessage 液层消息实体
     */
    void onSending(MessageType localMessage);

    /**
     *  消息进入发送状态的回调，该消息已经存入数据库。
     *
     * @param localMessage 液层消息实体
     */
    void onSend(MessageType localMessage);

    /**
     * 消息发送成功的回调，该方法执行在 UI 线程。
     *
     * @param localMessage 液层消息实体
     */
    void onSent(MessageType localMessage);

    /**
     * 消息发送失败的回调，该方法执行在 UI 线程。
     *
     * @param localMessage 液层消息实体
     */
    void onError(MessageType localMessage);


}
