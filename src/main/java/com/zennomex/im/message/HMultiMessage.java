/*
 * Bundles several messages into one, keeping them as a raw JSON array string in msgList and
 * decoding them into MessageType objects only when first asked. The Parcel carries msgList and
 * title but not the decoded list, so a received copy decodes again on demand. A list set through
 * setMessageTypes is not carried across a Parcel.
 */
package com.zennomex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HMultiMessage extends MessageType implements Parcelable {
    private ArrayList<MessageType> messageTypes;
    private String msgList;
    private String title;

    public HMultiMessage() {

    }

    /**
     * Reads msgList and title in write order, after the base class data.
     */
    protected HMultiMessage(Parcel in) {
        super(in);
        msgList = in.readString();
        title = in.readString();
    }

    public static final Creator<HMultiMessage> CREATOR = new Creator<HMultiMessage>() {
        @Override
        public HMultiMessage createFromParcel(Parcel in) {
            return new HMultiMessage(in);
        }

        @Override
        public HMultiMessage[] newArray(int size) {
            return new HMultiMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(msgList);
        dest.writeString(title);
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

    /**
     * Each array entry goes through MsgFactory. Entries it cannot decode, including any tag other
     * than its four known ones, are skipped rather than added as null. Any parse error returns a
     * fresh empty list that is not cached.
     */
    public ArrayList<MessageType> getMessageTypes() {
        if (messageTypes == null) {
            try {
                JSONArray jsonArray = new JSONArray(msgList);
                messageTypes = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    MessageType message = MsgFactory.getMessageType(jsonArray.getJSONObject(i));
                    if (message != null) {
                        messageTypes.add(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
        return messageTypes;
    }

    public void setMessageTypes(ArrayList<MessageType> messageTypes) {
        this.messageTypes = messageTypes;
    }

}
