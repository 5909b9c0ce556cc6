/*
 * Carries a link card's seven string fields through both an Android Parcel and JSON.
 * getContentObject and getMessageType write and read the same keys, so a card survives a round
 * trip, and MsgFactory dispatches to getMessageType for the matching tag. The two forms differ in
 * one way: null fields survive a Parcel as null but come back from JSON as empty strings.
 */
package com.zennomex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link message with cover, title and summary, sent as "UrlMsg".
 */
public class HRichTextMessage extends MessageType implements Parcelable {
    private String coverUrl;
    private String msgUrl;
    private String title;
    private String summary;
    private String forward;
    private String tenantId;
    private String bucketName;

    public HRichTextMessage() {
    }

    /**
     * Field order here must match writeToParcel exactly: cover, message url, title, summary,
     * forward, tenant, bucket.
     */
    protected HRichTextMessage(Parcel in) {
        super(in);
        coverUrl = in.readString();
        msgUrl = in.readString();
        title = in.readString();
        summary = in.readString();
        forward = in.readString();
        tenantId = in.readString();
        bucketName = in.readString();
    }

    public static final Creator<HRichTextMessage> CREATOR = new Creator<HRichTextMessage>() {
        @Override
        public HRichTextMessage createFromParcel(Parcel in) {
            return new HRichTextMessage(in);
        }

        @Override
        public HRichTextMessage[] newArray(int size) {
            return new HRichTextMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class is written first because the reading constructor calls super(in) before
        // reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(coverUrl);
        dest.writeString(msgUrl);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(forward);
        dest.writeString(tenantId);
        dest.writeString(bucketName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject getContentObject() {
        // Keys are added on top of the base class object. Putting a null value removes the key
        // under org.json rules, so an unset summary is simply absent from the output.
        JSONObject jsonObject = getJSONObject();
        try {
            jsonObject.put("coverUrl", coverUrl);
            jsonObject.put("msgUrl", msgUrl);
            jsonObject.put("title", title);
            jsonObject.put("summary", summary);
            jsonObject.put("forward", forward);
            jsonObject.put("tenantId", tenantId);
            jsonObject.put("messageType", "UrlMsg");
            jsonObject.put("bucketName", bucketName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Every field is read with optString, so a missing key gives an empty string rather than null
     * or an exception. For example, {"title":"News"} yields title "News" and the other six fields
     * empty.
     */
    public static HRichTextMessage getMessageType(JSONObject jsonObject) {
        HRichTextMessage message = new HRichTextMessage();
        String coverUrl = jsonObject.optString("coverUrl");
        String msgUrl = jsonObject.optString("msgUrl");
        String title = jsonObject.optString("title");
        String summary = jsonObject.optString("summary");
        String forward = jsonObject.optString("forward");
        String tenantId = jsonObject.optString("tenantId");
        String bucketName = jsonObject.optString("bucketName");
        message.setCoverUrl(coverUrl);
        message.setMsgUrl(msgUrl);
        message.setTitle(title);
        message.setSummary(summary);
        message.setForward(forward);
        message.setTenantId(tenantId);
        message.setBucketName(bucketName);
        return message;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
