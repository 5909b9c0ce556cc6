package com.zennomex.himlib.common;

import com.zennomex.himlib.message.Message;

/**
 * HIMService 推来的消息，由 HIMClient 转到主线程后交给此监听
 */
public interface OnMessageReceiveListener {

    void onReceive(Message message);
}
