/*
 * Merge-forward content holding a title and a message list kept as a string, converted to and from
 * JSON and passed through a Parcel after the base class's own parcel data.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并转发消息
 *
 */
public class MergeForwardMessage extends MessageContent implements Parcelable{

    private String title;

    private String msgList;

    public MergeForwardMessage() {
    }

    protected MergeForwardMessage(Parcel in) {
        // Base-class data comes first, matching writeToParcel, which calls super before writing
        // title and msgList.
        super(in);
        title = in.readString();
        msgList = in.readString();
    }

    public static final Creator<MergeForwardMessage> CREATOR = new Creator<MergeForwardMessage>() {
        @Override
        public MergeForwardMessage createFromParcel(Parcel in) {
            return new MergeForwardMessage(in);
        }

        @Override
        public MergeForwardMessage[] newArray(int size) {
            return new MergeForwardMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel target, int flags) {
        super.writeToParcel(target, flags);
        target.writeString(title);
        target.writeString(msgList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgList() {
        return msgList;
    }

    public void setMsgList(String msgList) {
        this.msgList = msgList;
    }

    @Override
    public void decode(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Keys absent from the JSON keep the current title and msgList instead of blanking
            // them; invalid JSON only prints a stack trace.
            title = jsonObject.optString("title", title);
            msgList = jsonObject.optString("msgList", msgList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);// 标题
            try {
                // When msgList parses as a JSON array it is embedded as an array, so "[1,2]"
                // becomes [1,2]; anything else, such as "abc", is stored as the plain string.
                JSONArray jsonArray = new JSONArray(msgList);
                jsonObject.put("msgList", jsonArray);
            } catch (Exception e) {
                jsonObject.put("msgList", msgList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
