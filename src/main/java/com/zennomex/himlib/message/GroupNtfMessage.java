/*
 * Group event notification content, decoded from JSON and passed through an Android Parcel. decode
 * fills five string fields from JSON keys, with textContent landing in content; this class adds no
 * encoding of its own. The parcel carries exactly those five strings in a fixed order shared by
 * writeToParcel and the Parcel constructor.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群事件通知消息
 */
public class GroupNtfMessage extends MessageContent implements android.os.Parcelable {

    private static final String TAG = "GroupNtfMessage";
    /**
     * 内容
     */
    private String content;
    /**
     * 额外的数据
     */
    private String extraData;

    private String operation;

    private String relGroupId;

    private String relFrom;

    public GroupNtfMessage() {
    }

    /**
     * Must read in the same order writeToParcel writes: content, extraData, operation, relGroupId,
     * relFrom.
     */
    protected GroupNtfMessage(Parcel in) {
        content = in.readString();
        extraData = in.readString();
        operation = in.readString();
        relGroupId = in.readString();
        relFrom = in.readString();
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<GroupNtfMessage> CREATOR = new Creator<GroupNtfMessage>() {
        @Override
        public GroupNtfMessage createFromParcel(Parcel in) {
            return new GroupNtfMessage(in);
        }

        @Override
        public GroupNtfMessage[] newArray(int size) {
            return new GroupNtfMessage[size];
        }
    };

    /**
     * Writes only the five local fields; reordering them here breaks the matching constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(extraData);
        dest.writeString(operation);
        dest.writeString(relGroupId);
        dest.writeString(relFrom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void decode(String jsonStr) {
        super.decode(jsonStr);
        try {
            // Invalid JSON is swallowed, leaving every field as it was before the call.
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString without a default turns a missing key into an empty string; for example
            // {"operation":"join"} leaves content, extraData, relGroupId and relFrom empty.
            content = jsonObject.optString("textContent");
            extraData = jsonObject.optString("extraData");
            operation = jsonObject.optString("operation");
            relGroupId = jsonObject.optString("relGroupId");
            relFrom = jsonObject.optString("relFrom");
        } catch (JSONException e) {
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getRelGroupId() {
        return relGroupId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRelGroupId(String relGroupId) {
        this.relGroupId = relGroupId;
    }

    public String getRelFrom() {
        return relFrom;
    }

    public void setRelFrom(String relFrom) {
        this.relFrom = relFrom;
    }

    @Override
    public String toString() {
        return "GroupNtfMessage{" +
                "content='" + content + '\'' +
                ", extraData='" + extraData + '\'' +
                ", operation='" + operation + '\'' +
                '}';
    }
}
