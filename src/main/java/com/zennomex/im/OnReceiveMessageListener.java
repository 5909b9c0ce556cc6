/*
 * Callback for each received message, together with an int count.
 */
package com.zennomex.im;

import com.zennomex.im.model.MessageType;

public interface OnReceiveMessageListener {

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     */
    void onReceived(MessageType message, int left);

}
