/*
 * Holds one chat message and converts it between four forms: a JSON string (decode and encode), a
 * database row (the TIMMessage constructor), an Android Parcel, and a typed MessageContent built
 * on demand from messageType, contentType and the raw content string. decode and encode use the
 * same keys, with id, to, from and createAt standing for unionId, toId, fromId and sendTime,
 * matching the Gson names on the fields. The Parcel constructor, readFromParcel and writeToParcel
 * must keep one field order. The typed content is cached in messageContent after the first
 * getMessageContent call, so later changes to content or type do not reach it.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zennomex.himlib.common.MessageContentFactory;
import com.zennomex.himlib.db.entities.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * messageType, messageContent and contentType together can parse a uniquely defined model.
 * messageContent can be customized.
 **/
public class Message implements Parcelable {

    /**
     * Boxed so it can be null; writeToParcel and encode both treat null as absent rather than
     * writing a value.
     */
    private Long localId;
    @SerializedName("id")
    private String unionId;
    @SerializedName("to")
    private String toId;
    private String groupId;
    @SerializedName("from")
    private String fromId;
    private String chatType;
    private String messageType;
    private String contentType;
    /**
     * Transient, like readNum and localPath: Gson skips these three fields, but the Parcel methods
     * still carry them. It is filled on demand by getMessageContent, or at once by the TIMMessage
     * constructor.
     */
    private transient MessageContent messageContent;
    /**
     * Raw content text; encode expects JSON object text here, and getContent merges operation into
     * it for messageType "6".
     */
    private String content;
    @SerializedName("createAt")
    private String sendTime;
    private transient int readNum; //可读人数
    private transient String localPath;
    /**
     * Kept as text, because decode reads it with optString, so an object under extraData is stored
     * as its JSON string.
     */
    private String extraData;
    private String operation;

    /**
     * optString and optLong never fail on a missing key: an absent string key becomes an empty
     * string and an absent localId becomes 0, so every string field set here is non-null. A nested
     * value is kept as its JSON text, so {"content":{"text":"hi"}} gives content {"text":"hi"} as
     * a string. Only input that is not a JSON object throws JSONException.
     */
    public static Message decode(String src) throws JSONException {
        Message message = new Message();

        JSONObject jsonObject = new JSONObject(src);
        message.setLocalId(jsonObject.optLong("localId"));
        message.setUnionId(jsonObject.optString("id"));
        message.setToId(jsonObject.optString("to"));
        message.setGroupId(jsonObject.optString("groupId"));
        message.setFromId(jsonObject.optString("from"));
        message.setChatType(jsonObject.optString("chatType"));
        message.setMessageType(jsonObject.optString("messageType"));
        message.setContentType(jsonObject.optString("contentType"));
        message.setContent(jsonObject.optString("content"));
        message.setSendTime(jsonObject.optString("createAt"));
        message.setExtraData(jsonObject.optString("extraData"));
        message.setOperation(jsonObject.optString("operation"));
        return message;
    }

    /**
     * Null fields are left out rather than written as null. content is embedded as a nested JSON
     * object, which undoes decode turning it into text; content that is not object text, such as
     * hello, is written as an empty object {}. The outer catch only prints, so a failing put still
     * returns whatever was built up to that point.
     */
    public static String encode(Message message) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (message.localId != null)
                jsonObject.put("localId", message.localId);
            if (message.unionId != null)
                jsonObject.put("id", message.unionId);
            if (message.toId != null)
                jsonObject.put("to", message.toId);
            if (message.groupId != null)
                jsonObject.put("groupId", message.groupId);
            if (message.fromId != null)
                jsonObject.put("from", message.fromId);
            if (message.chatType != null)
                jsonObject.put("chatType", message.chatType);
            if (message.messageType != null)
                jsonObject.put("messageType", message.messageType);
            if (message.contentType != null)
                jsonObject.put("contentType", message.contentType);
            if (message.content != null)
                try {
                    jsonObject.put("content", new JSONObject(message.content));
                } catch (JSONException e) {

                    jsonObject.put("content", new JSONObject());
                }
            if (message.sendTime != null)
                jsonObject.put("createAt", message.sendTime);
            if (message.operation != null)
                jsonObject.put("operation", message.operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public Message() {
    }

    /**
     * 将数据库消息转换成可用对象
     *
     * @param timMessage
     */
    public Message(TIMMessage timMessage) {
        // targetId goes to toId when chatType is "1" and to groupId when it is "2"; any other
        // chatType leaves both null.
        this.localId = timMessage.localId;
        this.unionId = timMessage.unionId;
        if ("1".equals(timMessage.chatType)) {
            this.toId = timMessage.targetId;
        } else if ("2".equals(timMessage.chatType)) {
            this.groupId = timMessage.targetId;
        }
        this.fromId = timMessage.fromId;
        this.chatType = timMessage.chatType;
        this.messageType = timMessage.messageType;
        this.contentType = timMessage.contentType;
        // The row's content string is not kept in content but only turned into messageContent
        // here, so getContent on such a message returns null while getMessageContent returns this
        // prebuilt object. extraData and operation also stay null.
        this.messageContent = MessageContentFactory.convertToMessageContent(timMessage.messageType, timMessage.contentType, timMessage.content);
        this.sendTime = timMessage.sendTime;
        this.readNum = timMessage.readNum;
        this.localPath = timMessage.localPath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the leading byte tells whether
     * localId was written (1) or was null (0).
     */
    protected Message(Parcel in) {
        if (in.readByte() == 0) {
            localId = null;
        } else {
            localId = in.readLong();
        }
        unionId = in.readString();
        toId = in.readString();
        groupId = in.readString();
        fromId = in.readString();
        chatType = in.readString();
        messageType = in.readString();
        contentType = in.readString();
        messageContent = in.readParcelable(MessageContent.class.getClassLoader());
        sendTime = in.readString();
        readNum = in.readInt();
        localPath = in.readString();
        extraData = in.readString();
        operation = in.readString();
    }

    /**
     * Performs the same reads as the Parcel constructor, to refill an existing instance; any
     * change to the field order must be made in all three Parcel methods.
     */
    public void readFromParcel(Parcel in) {
        if (in.readByte() == 0) {
            localId = null;
        } else {
            localId = in.readLong();
        }
        unionId = in.readString();
        toId = in.readString();
        groupId = in.readString();
        fromId = in.readString();
        chatType = in.readString();
        messageType = in.readString();
        contentType = in.readString();
        messageContent = in.readParcelable(MessageContent.class.getClassLoader());
        sendTime = in.readString();
        readNum = in.readInt();
        localPath = in.readString();
        extraData = in.readString();
        operation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (localId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(localId);
        }
        dest.writeString(unionId);
        dest.writeString(toId);
        dest.writeString(groupId);
        dest.writeString(fromId);
        dest.writeString(chatType);
        dest.writeString(messageType);
        dest.writeString(contentType);
        // writeParcelable records the concrete class, so a subclass such as RecallMessage comes
        // back through its own CREATOR on read, and a null messageContent comes back as null.
        dest.writeParcelable(messageContent, flags);
        dest.writeString(sendTime);
        dest.writeInt(readNum);
        dest.writeString(localPath);
        dest.writeString(extraData);
        dest.writeString(operation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds messages from a Parcel; OfflineMessage also uses it to read its typed list.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /*============================================ Getters and Setters ==============================================*/

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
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

    /**
     * Builds from getContent() rather than the raw field, so for messageType "6" the operation is
     * already merged in. The result is cached, and a later setContent or setMessageType does not
     * rebuild it unless setMessageContent(null) is called first.
     */
    public MessageContent getMessageContent() {
        if (messageContent == null)
            messageContent = MessageContentFactory.convertToMessageContent(messageType, contentType, getContent());
        return messageContent;
    }

    /**
     * For messageType "6", operation is added to the content JSON before it is returned: content
     * {"a":1} with operation "x" gives {"a":1,"operation":"x"}. If content is not object text the
     * parse fails and the raw content is returned. Every other type, "1" included, returns content
     * unchanged.
     */
    public String getContent() {
        if ("1".equals(messageType)) {
            return content;
        } else if ("6".equals(messageType)) {
            try {
                JSONObject messageObj = new JSONObject(content);
                // A null operation deletes any operation key already in content, since
                // JSONObject.put with a null value removes the mapping.
                messageObj.put("operation", operation);
                return messageObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        // localPath, extraData and operation are not printed.
        return "Message{" +
            "localId=" + localId +
            ", unionId='" + unionId + '\'' +
            ", toId='" + toId + '\'' +
            ", groupId='" + groupId + '\'' +
            ", fromId='" + fromId + '\'' +
            ", chatType='" + chatType + '\'' +
            ", messageType='" + messageType + '\'' +
            ", contentType='" + contentType + '\'' +
            ", messageContent=" + messageContent +
            ", content='" + content + '\'' +
            ", sendTime='" + sendTime + '\'' +
            ", readNum=" + readNum +
            '}';
    }
}
