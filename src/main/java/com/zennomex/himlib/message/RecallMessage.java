/*
 * Payload that names a recalled message by its union ID. decode reads the inherited extraData
 * entries and then relMessageId, and encode writes only relMessageId. The Parcel carries only
 * relMessageId, so the extra map is empty after unparceling.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecallMessage extends MessageContent implements Parcelable {
    private String relMessageId; //被撤回的消息uniqueId

    public RecallMessage() {
    }

    protected RecallMessage(Parcel in) {
        relMessageId = in.readString();
    }

    public String getRelMessageId() {
        return relMessageId;
    }

    public void setRelMessageId(String relMessageId) {
        this.relMessageId = relMessageId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relMessageId);
    }

    @Override
    public void decode(String str) {
        super.decode(str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing key gives "", not null.
            relMessageId = jsonObject.optString("relMessageId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null relMessageId removes the key, so encode then returns {}.
            jsonObject.put("relMessageId", relMessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecallMessage> CREATOR = new Creator<RecallMessage>() {
        @Override
        public RecallMessage createFromParcel(Parcel in) {
            return new RecallMessage(in);
        }

        @Override
        public RecallMessage[] newArray(int size) {
            return new RecallMessage[size];
        }
    };
}
