/*
 * Plain storage record for one IM message, with public fields for ids, type codes, content, read
 * count, at-list and five spare columns. Its second constructor builds a row from a Message as
 * seen by the given user, so the same message stored for two users gets different targetId and
 * ownerId values.
 */
package com.zennomex.himlib.db.entities;

import com.zennomex.himlib.message.Message;

/**
 * IM中使用
 */
public class TIMMessage {

    public Long localId; // 本地ID
    public String unionId; // 消息唯一标识

    public String targetId; // 单聊时为对方ID，群聊时为群ID
    public String fromId;
    public String ownerId; // 当前用户ID

    public String chatType; // 对应会话类型
    public String messageType; // 大类型： // 对应Message.MESSAGE_TYPE_*
    public String contentType; // 具体消息类型  // 对应Message.CONTENT_TYPE_*
    public String content; // 具体Content;
    public String sendTime;

    public int readNum; // 阅读人数
    public String localPath; //本地语音消息路径
    /**
     * @key [usrid]
     */
    public String atList;

    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;


    public TIMMessage() {
    }

    /**
     * readNum, atList and the extra columns keep their defaults; sendTime is the local clock at
     * construction, not a time carried by the message.
     */
    public TIMMessage(Message message, String userId) {
        // A null, zero or negative local id leaves localId null.
        if (message.getLocalId() != null && message.getLocalId() > 0)
            this.localId = message.getLocalId();
        // "1" 单聊, "2" 群聊
        if ("1".equals(message.getChatType())) {
            // For a single chat the target is the other party: with userId u1, a message from u1
            // to u2 gives u2, and one from u2 to u1 also gives u2. Chat types other than 1 and 2
            // leave targetId null.
            this.targetId = userId.equals(message.getFromId()) ? message.getToId() : message.getFromId();
        } else if ("2".equals(message.getChatType()))
            this.targetId = message.getGroupId();
        this.unionId = message.getUnionId();
        this.fromId = message.getFromId();
        this.ownerId = userId;
        this.chatType = message.getChatType();
        this.messageType = message.getMessageType();
        this.contentType = message.getContentType();
        this.content = message.getContent();
        this.sendTime = "" + System.currentTimeMillis();
        this.localPath = message.getLocalPath();//本地语音路径
    }

    @Override
    public String toString() {
        return "TIMMessage{" +
                "localId=" + localId +
                ", unionId='" + unionId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", messageType='" + messageType + '\'' +
                ", contentType='" + contentType + '\'' +
                ", content='" + content + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", readNum=" + readNum +
                ", localPath='" + localPath + '\'' +
                ", atList='" + atList + '\'' +
                ", extra1='" + extra1 + '\'' +
                ", extra2='" + extra2 + '\'' +
                ", extra3='" + extra3 + '\'' +
                ", extra4='" + extra4 + '\'' +
                ", extra5='" + extra5 + '\'' +
                '}';
    }
}
