/*
 * Turns each Message handed to onReceive into exactly one notification, testing the cases in a
 * fixed order where the first match wins. The reconnect marker posts an RxBus event. Receipt
 * content, recall type and block operations each go to a dedicated HandIM callback. Everything
 * else is converted by Utils and passed to onNewMessageReceive. No state is kept between calls.
 */
package com.zennomex.himlib;

import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.himlib.common.OnMessageReceiveListener;
import com.zennomex.himlib.message.GroupNtfMessage;
import com.zennomex.himlib.message.Message;
import com.zennomex.himlib.message.ReadReceiptMessage;
import com.zennomex.im.HandIM;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.model.HReadReceiptMessage;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.im.model.MessageType;

import java.util.Collections;
import java.util.List;

/**
 * HIMService 推来的消息转成界面模型交给 HandIM：重连通知、已读回执、撤回、免打扰、新消息
 */
public class HIMMsgReceiveListener implements OnMessageReceiveListener {

    @Override
    public void onReceive(Message message) {
        // Read on every call and used only by the final branch, where Utils compares it with the
        // sender to set direction and mentions.
        String userId = HandIM.getInstance().getUserId();
        if ("-123".equals(message.getMessageType())) {  //重连成功
            IMMessageUpdateEvent event = new IMMessageUpdateEvent();
            event.setConnectedNtf(true);
            RxBus.get().post(event);
        } else if (message.getMessageContent() instanceof ReadReceiptMessage) {  //已读回执
            ReadReceiptMessage receipt = (ReadReceiptMessage) message.getMessageContent();
            // Chat type "1" reports the receipt against the sender's id, with a parsed read time.
            // Any other value is treated as a group receipt keyed by group id, carrying the
            // server's read count.
            if ("1".equals(message.getChatType())) {
                HReadReceiptMessage readReceipt = new HReadReceiptMessage();
                readReceipt.setTargetId(message.getFromId());
                readReceipt.setLastReadId(receipt.getRelMessageId());
                readReceipt.setLastReadTime(toLong(receipt.getLatestReadTime()));
                HandIM.getInstance().onReadReceiptReceive(readReceipt);
            } else {
                HandIM.getInstance().onGroupReadReceiptReceive(message.getGroupId(), receipt.getRelMessageId(),
                        message.getFromId(), receipt.getRelMessageReadCount(), null);
            }
        } else if ("9".equals(message.getMessageType())) {  //撤回
            HRecallNtfMessage recall = new HRecallNtfMessage();
            recall.setMessageId(String.valueOf(message.getLocalId()));
            recall.setSuccess(true);
            recall.setOperatorId(message.getFromId());
            recall.setRecallTime(toLong(message.getSendTime()));
            HandIM.getInstance().onRecallMessage(recall);
        } else if ("6".equals(message.getMessageType()) && message.getOperation() != null
                && message.getOperation().contains("block")) {  //免打扰
            GroupNtfMessage ntf = (GroupNtfMessage) message.getMessageContent();
            // A non-empty relGroupId selects the group id with type 2; otherwise relFrom is used
            // with type 1. This is the same 1/2 numbering that Utils gives conversation types.
            boolean group = !StringUtils.isEmpty(ntf.getRelGroupId());
            HandIM.getInstance().updateLocalDNDStatus(group ? ntf.getRelGroupId() : ntf.getRelFrom(), group ? 2 : 1,
                    message.getOperation().contains("hzeroim-block"));
            HandIM.getInstance().onNewMessageReceive(null);
        } else {
            List<MessageType> list = Utils.himMessages2HMessages(Collections.singletonList(message), userId);
            // Utils returns an empty list when the content class has no mapping, so such messages
            // produce no callback at all.
            if (list.size() > 0) {
                HandIM.getInstance().onNewMessageReceive(list.get(0));
            }
        }
    }

    /**
     * Missing or non-numeric text, including null, parses to 0 instead of throwing.
     */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
