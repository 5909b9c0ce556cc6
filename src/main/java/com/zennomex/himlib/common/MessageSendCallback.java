/*
 * Reports a send in stages; each method receives the Message, and onError also receives an error
 * code.
 */
package com.zennomex.himlib.common;

import com.zennomex.himlib.message.Message;

/**
 * 消息发送回调：入库(onAttached)后，服务器确认(onSuccess)或超时/失败(onError)
 */
public interface MessageSendCallback {

    void onAttached(Message message);

    void onSuccess(Message message);

    void onError(Message message, int errorCode);
}
