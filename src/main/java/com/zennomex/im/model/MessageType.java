/*
 * Base message model that carries routing, timing, send status and read-receipt data. It is
 * Parcelable and can also order messages by send time as a Comparator. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. getJSONObject packs the sender
 * fields and send time into JSON for subclasses to use, while getContentObject returns null here.
 * The nested SentStatus and MessageDirection classes hold the int values stored in SendStatus and
 * MessageDirection.
 */
package com.zennomex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息部分信息，不存数据库。仅用于用listProvider适配recyclerView。用于实际业务messageProvider继承使用的。
 */

public class MessageType implements Parcelable, Comparator<MessageType> {

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MessageType> CREATOR = new Parcelable.Creator<MessageType>() {

        @Override
        public MessageType createFromParcel(Parcel parcel) {
            return new MessageType(parcel);
        }

        @Override
        public MessageType[] newArray(int i) {
            return new MessageType[i];
        }
    };
    private String messageId;
    private int MessageDirection; //	MessageDirection可取值 1 发送 2 接收
    private int SendStatus;   //	SendStatus可取值 1 发送中 2 发送失败 3 发送成功
    private String targetId; //群id
    private String senderId; //	发送消息的uid
    private int conversationType;
    private long sendTime;
    private long receiveTime;
    /**
     * Boxed Boolean, so it has three states: null, true and false. This is why the parcel encodes
     * it in one byte with three values instead of a plain 0/1.
     */
    private Boolean read;
    // 融云发送的回执消息；
    private boolean needReceipt;
    private int readNum;
    // 已读回执消息；
    private boolean receipt;
    // 已读消息ID；
    private String uid;
    // 已读消息ID列表；
    private ArrayList<String> readList;

    private boolean mention;

    private String senderName;
    private String imageUrl;
    private boolean fromRemote;

    public MessageType() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added to one side
     * must go in the same place on the other.
     */
    protected MessageType(Parcel in) {
        this.messageId = in.readString();
        this.MessageDirection = in.readInt();
        this.SendStatus = in.readInt();
        this.targetId = in.readString();
        this.senderId = in.readString();
        this.conversationType = in.readInt();
        this.sendTime = in.readLong();
        this.receiveTime = in.readLong();
        // Decodes the tri-state byte: 0 becomes null, 1 becomes true, and anything else, which
        // writeToParcel only produces as 2, becomes false.
        byte tmpRead = in.readByte();
        this.read = tmpRead == 0 ? null : tmpRead == 1;
        this.needReceipt = in.readByte() != 0;
        this.readNum = in.readInt();
        this.receipt = in.readByte() != 0;
        this.uid = in.readString();
        this.readList = in.createStringArrayList();
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageDirection() {
        return MessageDirection;
    }

    /**
     * Returns this so calls can be chained, for example setMessageDirection(1).setSendStatus(3).
     */
    public MessageType setMessageDirection(int messageDirection) {
        MessageDirection = messageDirection;
        return this;
    }

    public int getSendStatus() {
        return SendStatus;
    }

    public MessageType setSendStatus(int sendStatus) {
        SendStatus = sendStatus;
        return this;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * Copies only SendStatus from the other message; every other field keeps its own value.
     */
    public void setMessage(MessageType message) {
        this.setSendStatus(message.SendStatus);
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public boolean isReceipt() {
        return receipt;
    }

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ArrayList<String> getReadList() {
        return readList;
    }

    public void setReadList(ArrayList<String> readList) {
        this.readList = readList;
    }

    public boolean isMention() {
        return mention;
    }

    public void setMention(boolean mention) {
        this.mention = mention;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.messageId);
        out.writeInt(this.MessageDirection);
        out.writeInt(this.SendStatus);
        out.writeString(this.targetId);
        out.writeString(this.senderId);
        out.writeInt(this.conversationType);
        out.writeLong(this.sendTime);
        out.writeLong(this.receiveTime);
        // Encodes read as 0 for null, 1 for true and 2 for false, so a null value is restored as
        // null and not as false.
        out.writeByte((byte) (read == null ? 0 : read ? 1 : 2));
        out.writeByte((byte) (this.needReceipt ? 1 : 0));
        out.writeInt(this.readNum);
        out.writeByte((byte) (this.receipt ? 1 : 0));
        out.writeString(this.uid);
        // readList is the last field written; the constructor's createStringArrayList reads it
        // back last.
        out.writeStringList(this.readList);
    }

    public JSONObject getContentObject() {
        // Returns null here; callers must handle a null content object from this type.
        return null;
    }

    /**
     * Builds JSON with senderName, imageUrl, uid, senderId and time, where time is the send time.
     * Android's JSONObject drops a key whose value is null, so unset String fields are missing
     * from the result. A JSONException is printed, and the object built so far is still returned.
     */
    protected JSONObject getJSONObject() {
        JSONObject content = new JSONObject();
        try {
            content.put("senderName", getSenderName());
            content.put("imageUrl", getImageUrl());
            content.put("uid", getUid());
            content.put("senderId", getSenderId());
            content.put("time", getSendTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public int compare(MessageType o1, MessageType o2) {
        if (o1.sendTime > o2.sendTime) {
            return 1;
        } else if (o1.sendTime < o2.sendTime) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 消息发送状态
     */
    public static class SentStatus {
        /**
         * Values used in the SendStatus field.
         */
        public static int SENDING = 1;
        public static int FAIL = 2;
        public static int SENT = 3;
    }

    /**
     * 消息方向
     */
    public static class MessageDirection {
        /**
         * Values used in the MessageDirection field.
         */
        public static int SEND = 1;
        public static int RECEIVE = 2;
    }
}
