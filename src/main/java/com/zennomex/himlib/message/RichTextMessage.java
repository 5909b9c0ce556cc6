/*
 * Link-card content with a title, summary text, image URL and target URL. decode reads the four
 * fields after the base class handles its part, encode adds them to the base object from
 * getJSONObject, and Parcel carries the same four strings in a fixed order.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文链接消息 (contentType 94)：{"title","content","imgUrl","url","extraData":{forward,bucketName,tenantId,..}}
 */
public class RichTextMessage extends MessageContent implements Parcelable {

    private String title;
    /**
     * Holds the JSON key content, not the whole JSON string that the factory passes to decode.
     */
    private String content;
    private String imgUrl;
    private String url;

    public RichTextMessage() {
    }

    protected RichTextMessage(Parcel in) {
        // Read order must match writeToParcel: base fields, then title, content, imgUrl, url.
        super(in);
        title = in.readString();
        content = in.readString();
        imgUrl = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imgUrl);
        dest.writeString(url);
    }

    @Override
    public void decode(String jsonStr) {
        super.decode(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key becomes an empty string, not null: {"title":"A","url":"u"} leaves
            // title "A", content "", imgUrl "", url "u". Malformed JSON throws before any
            // assignment, so all four keep their earlier values.
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            imgUrl = jsonObject.optString("imgUrl");
            url = jsonObject.optString("url");
        } catch (JSONException e) {
        }
    }

    @Override
    public String encode() {
        JSONObject jsonObject = getJSONObject();
        try {
            // A null field drops its key from the output, because org.json put removes the mapping
            // for a null value.
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("imgUrl", imgUrl);
            jsonObject.put("url", url);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    public static final Creator<RichTextMessage> CREATOR = new Creator<RichTextMessage>() {
        @Override
        public RichTextMessage createFromParcel(Parcel in) {
            return new RichTextMessage(in);
        }

        @Override
        public RichTextMessage[] newArray(int size) {
            return new RichTextMessage[size];
        }
    };
}
