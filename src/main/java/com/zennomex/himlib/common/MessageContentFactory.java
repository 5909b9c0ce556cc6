/*
 * Picks a concrete MessageContent subclass for an incoming message and, when content is given, has
 * it decode that JSON string. messageType is tested before contentType, and anything unmatched
 * becomes a TextMessage.
 */
package com.zennomex.himlib.common;

import com.zennomex.himlib.message.FileMessage;
import com.zennomex.himlib.message.GroupNtfMessage;
import com.zennomex.himlib.message.ImageMessage;
import com.zennomex.himlib.message.MergeForwardMessage;
import com.zennomex.himlib.message.MessageContent;
import com.zennomex.himlib.message.OfflineMessage;
import com.zennomex.himlib.message.ReadReceiptMessage;
import com.zennomex.himlib.message.RecallMessage;
import com.zennomex.himlib.message.RichTextMessage;
import com.zennomex.himlib.message.TextMessage;
import com.zennomex.himlib.message.VoiceMessage;

/**
 * 由 messageType(大类型) 与 contentType(聊天消息的具体类型) 解析出消息内容
 */
public class MessageContentFactory {

    public static MessageContent convertToMessageContent(String messageType, String contentType, String content) {
        MessageContent messageContent;
        // Literal-first equals keeps null inputs from throwing: a null messageType falls through
        // to the contentType tests, and if both are null the result is a TextMessage. messageType
        // branches win, so messageType "97" gives an OfflineMessage whatever contentType is, while
        // messageType "1" with contentType "97" gives a VoiceMessage.
        if ("97".equals(messageType)) {
            messageContent = new OfflineMessage();
        } else if ("9".equals(messageType)) {
            messageContent = new RecallMessage();
        } else if ("99".equals(messageType)) {
            messageContent = new ReadReceiptMessage();
        } else if ("6".equals(messageType)) {
            messageContent = new GroupNtfMessage();
        } else if ("1".equals(contentType)) {
            messageContent = new ImageMessage();
        } else if ("94".equals(contentType)) {
            messageContent = new RichTextMessage();
        } else if ("95".equals(contentType)) {
            messageContent = new MergeForwardMessage();
        } else if ("96".equals(contentType)) {
            messageContent = new FileMessage();
        } else if ("97".equals(contentType)) {
            messageContent = new VoiceMessage();
        } else {
            messageContent = new TextMessage();
        }
        // With null content, decode is skipped and the object keeps its constructor defaults.
        if (content != null) {
            messageContent.decode(content);
        }
        return messageContent;
    }
}
