/*
 * Parcelable summary of one chat: its id and type, unread count, whether it holds an at-mention,
 * and details of its latest message. writeToParcel, the Parcel constructor and readFromParcel
 * share one fixed field order, so a field added or moved in one must change in all three. The
 * nullable Long and Boolean fields travel behind a marker byte so that null survives the round
 * trip.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息记录所需要的信息
 *
 */
public class Chat implements Parcelable {

    /**
     * 会话ID
     */
    private String chatId;
    /**
     * 会话类型
     */
    private String chatType;
    /**
     * 最新消息ID
     */
    private Long latestLocalId;
    /**
     * Count of unread messages; a primitive, so it defaults to 0 and needs no null marker in the
     * parcel.
     */
    private int unReadNum;
    /**
     * 最新消息唯一ID
     */
    private String unionId;
    /**
     * 最新消息发送人
     */
    private String fromId;
    /**
     * 最新消息类型 大类型： // 对应Message.MESSAGE_TYPE_*
     */
    private String messageType;
    /**
     * 最新消息内容类型 具体消息类型  // 对应Message.CONTENT_TYPE_*
     */
    private String contentType;
    /**
     * 最新消息文字说明
     */
    private String content;
    /**
     * 最新消息时间戳
     */
    private String sendTime;
    /**
     * 是否@本人
     */
    private Boolean hasAtMessage;

    public Chat() {
    }

    /**
     * Used by CREATOR; reads fields in the exact order writeToParcel writes them.
     */
    protected Chat(Parcel in) {
        chatId = in.readString();
        chatType = in.readString();
        // A 0 marker means latestLocalId was null and no long follows; any other marker means a
        // long follows.
        if (in.readByte() == 0)
            latestLocalId = null;
        else
            latestLocalId = in.readLong();
        unReadNum = in.readInt();
        unionId = in.readString();
        fromId = in.readString();
        messageType = in.readString();
        contentType = in.readString();
        content = in.readString();
        sendTime = in.readString();
        byte tmpHasAtMessage = in.readByte();
        // Decodes the three-state marker: 0 gives null, 1 gives true, and 2 or any other value
        // gives false.
        hasAtMessage = tmpHasAtMessage == 0 ? null : tmpHasAtMessage == 1;
    }

    /**
     * Lets Android rebuild Chat objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    @Override
    public void writeToParcel(Parcel src, int flags) {
        src.writeString(chatId);
        src.writeString(chatType);
        // The marker byte keeps null distinct from any real id; the long is written only when
        // present.
        if (latestLocalId == null)
            src.writeByte((byte) 0);
        else {
            src.writeByte((byte) 1);
            src.writeLong(latestLocalId);
        }
        src.writeInt(unReadNum);
        src.writeString(unionId);
        src.writeString(fromId);
        src.writeString(messageType);
        src.writeString(contentType);
        src.writeString(content);
        src.writeString(sendTime);
        // Encodes hasAtMessage as 0 for null, 1 for true and 2 for false; for example
        // Boolean.FALSE writes 2, which reads back as false.
        src.writeByte((byte) (hasAtMessage==null ? 0 : hasAtMessage?1:2));
    }

    /**
     * Refills an existing instance with the same steps as the Parcel constructor; both must stay
     * in sync with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        chatId = in.readString();
        chatType = in.readString();
        if (in.readByte() == 0)
            latestLocalId = null;
        else
            latestLocalId = in.readLong();
        unReadNum = in.readInt();
        unionId = in.readString();
        fromId = in.readString();
        messageType = in.readString();
        contentType = in.readString();
        content = in.readString();
        sendTime = in.readString();
        byte tmpHasAtMessage = in.readByte();
        hasAtMessage = tmpHasAtMessage == 0 ? null : tmpHasAtMessage == 1;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public Long getLatestLocalId() {
        return latestLocalId;
    }

    public void setLatestLocalId(Long latestLocalId) {
        this.latestLocalId = latestLocalId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public Boolean getHasAtMessage() {
        return hasAtMessage;
    }

    public void setHasAtMessage(Boolean hasAtMessage) {
        this.hasAtMessage = hasAtMessage;
    }

    @Override
    public String toString() {
        return "Chat{" +
                "chatId='" + chatId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", latestLocalId=" + latestLocalId +
                ", unReadNum=" + unReadNum +
                ", unionId='" + unionId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", contentType='" + contentType + '\'' +
                ", content='" + content + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", hasAtMessage=" + hasAtMessage +
                '}';
    }

}
