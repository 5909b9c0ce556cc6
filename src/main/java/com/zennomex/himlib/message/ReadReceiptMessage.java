/*
 * Payload for a read receipt that points to one message by relMessageId or to several by
 * relMessageIds, along with a read count, chat type, group and start message id. decode reads
 * these from a JSON object, and encode writes back only the message id or ids. The Parcel methods
 * carry the inherited extra map, then every field.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadReceiptMessage extends MessageContent implements Parcelable {
    private String relMessageId; //已读消息的uniqueID
    private String[] relMessageIds; //消息id 数组
    /**
     * Stays 0 when the JSON has no count.
     */
    private int relMessageReadCount; //已读消息总数

    private String latestReadTime; //最近已读时间
    private String relChatType;
    private String relGroupId;
    private String startMessageId;

    public ReadReceiptMessage() {
    }

    /**
     * Calls super first so the extra map is read before the fields, matching writeToParcel; the
     * seven fields must keep the same order in both methods.
     */
    protected ReadReceiptMessage(Parcel in) {
        super(in);
        relMessageId = in.readString();
        relMessageIds = in.createStringArray();
        relMessageReadCount = in.readInt();
        latestReadTime = in.readString();
        relChatType = in.readString();
        relGroupId = in.readString();
        startMessageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(relMessageId);
        dest.writeStringArray(relMessageIds);
        dest.writeInt(relMessageReadCount);
        dest.writeString(latestReadTime);
        dest.writeString(relChatType);
        dest.writeString(relGroupId);
        dest.writeString(startMessageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReadReceiptMessage> CREATOR = new Creator<ReadReceiptMessage>() {
        @Override
        public ReadReceiptMessage createFromParcel(Parcel in) {
            return new ReadReceiptMessage(in);
        }

        @Override
        public ReadReceiptMessage[] newArray(int size) {
            return new ReadReceiptMessage[size];
        }
    };

    public String getRelMessageId() {
        return relMessageId;
    }

    public void setRelMessageId(String relMessageId) {
        this.relMessageId = relMessageId;
    }

    public String[] getRelMessageIds() {
        return relMessageIds;
    }

    public void setRelMessageIds(String[] relMessageIds) {
        this.relMessageIds = relMessageIds;
    }

    public int getRelMessageReadCount() {
        return relMessageReadCount;
    }

    public void setRelMessageReadCount(int relMessageReadCount) {
        this.relMessageReadCount = relMessageReadCount;
    }

    public String getLatestReadTime() {
        return latestReadTime;
    }

    public void setLatestReadTime(String latestReadTime) {
        this.latestReadTime = latestReadTime;
    }

    public String getRelChatType() {
        return relChatType;
    }

    public void setRelChatType(String relChatType) {
        this.relChatType = relChatType;
    }

    public String getRelGroupId() {
        return relGroupId;
    }

    public void setRelGroupId(String relGroupId) {
        this.relGroupId = relGroupId;
    }

    public String getStartMessageId() {
        return startMessageId;
    }

    public void setStartMessageId(String startMessageId) {
        this.startMessageId = startMessageId;
    }

    /**
     * super.decode is not called, so "extraData" is ignored. latestReadTime is never set from
     * JSON. A missing relMessageId becomes "" (or null when relMessageIds is present), while the
     * three fields with a null fallback stay null.
     */
    @Override
    public void decode(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            relMessageId = jsonObject.optString("relMessageId");
            JSONArray ids = jsonObject.optJSONArray("relMessageIds");
            if (ids != null) {
                relMessageIds = new String[ids.length()];
                for (int i = 0; i < ids.length(); i++) {
                    // optString turns a non-string element into its text, and a JSON null into the
                    // string "null".
                    relMessageIds[i] = ids.optString(i);
                }
                // Reading again with a null fallback decides which branch encode takes: for
                // {"relMessageIds":["m1","m2"]}, relMessageId ends up null, so encode writes
                // {"relMessageIds":["m1","m2"]}. If the earlier "" had been kept, encode would
                // write "relMessageId":"" instead.
                relMessageId = jsonObject.optString("relMessageId", null);
            }
            relMessageReadCount = jsonObject.optInt("relMessageReadCount", 0);
            relGroupId = jsonObject.optString("relGroupId", null);
            relChatType = jsonObject.optString("relChatType", null);
            startMessageId = jsonObject.optString("startMessageId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String encode() {
        // relMessageId takes precedence, and relMessageIds is written only when it is null. A
        // decoded receipt without relMessageIds has a non-null relMessageId, so it never encodes
        // the array.
        JSONObject jsonObject = new JSONObject();
        try {
            if (relMessageId != null)
                jsonObject.put("relMessageId", relMessageId);
            else if (relMessageIds != null) {
                JSONArray jsonArray = new JSONArray();
                for (String messageId : relMessageIds) {
                    jsonArray.put(messageId);
                }
                jsonObject.put("relMessageIds", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Count, group, chat type, start id and extras are not written, so decoding this output
        // restores only the id or ids.
        return jsonObject.toString();
    }

}
