/*
 * Wraps plain text, plus optional mention info, as a message that moves through a Parcel and
 * through JSON tagged "TxtMsg". Only the text goes into the JSON, under "content"; the mention
 * info travels in Parcels only.
 */
package com.zennomex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.im.model.ATInfo;
import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class HTextMessage extends MessageType implements Parcelable {
    private String text;
    private ATInfo atInfo;

    public HTextMessage() {
    }

    protected HTextMessage(Parcel in) {
        super(in);
        text = in.readString();
        // Reads atInfo with its own class loader after the text, matching the write order.
        atInfo = in.readParcelable(ATInfo.class.getClassLoader());
    }

    public static final Creator<HTextMessage> CREATOR = new Creator<HTextMessage>() {
        @Override
        public HTextMessage createFromParcel(Parcel in) {
            return new HTextMessage(in);
        }

        @Override
        public HTextMessage[] newArray(int size) {
            return new HTextMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject getContentObject() {
        JSONObject jsonObject = getJSONObject();
        try {
            jsonObject.put("messageType", "TxtMsg");
            jsonObject.put("content", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static HTextMessage getMessageType(JSONObject jsonObject) {
        HTextMessage content = new HTextMessage();
        try {
            // getString throws when "content" is missing, and the exception is caught, so the
            // message comes back with null text instead of failing. A null text sent by
            // getContentObject drops the key and comes back the same way.
            String content1 = jsonObject.getString("content");
            content.setText(content1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeParcelable(atInfo, flags);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ATInfo getAtInfo() {
        return atInfo;
    }

    public void setAtInfo(ATInfo atInfo) {
        this.atInfo = atInfo;
    }

}
