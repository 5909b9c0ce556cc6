/*
 * Plain text content: one string carried in JSON under textContent and in Parcel after the base
 * fields. With no setter, obtain is the only way to set the text before sending, and decode fills
 * it on receipt.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息 (contentType 0)：{"textContent":..,"extraData":{..}}
 */
public class TextMessage extends MessageContent implements Parcelable {

    private String textContent;

    public TextMessage() {
    }

    protected TextMessage(Parcel in) {
        super(in);
        textContent = in.readString();
    }

    public static TextMessage obtain(String text) {
        TextMessage textMessage = new TextMessage();
        // Only textContent is set; the base class state stays at its defaults.
        textMessage.textContent = text;
        return textMessage;
    }

    public String getTextContent() {
        return textContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(textContent);
    }

    @Override
    public void decode(String jsonStr) {
        super.decode(jsonStr);
        try {
            // A missing textContent key gives an empty string; malformed JSON leaves the previous
            // value.
            textContent = new JSONObject(jsonStr).optString("textContent");
        } catch (JSONException e) {
        }
    }

    @Override
    public String encode() {
        JSONObject jsonObject = getJSONObject();
        try {
            // A null text, as from obtain(null), leaves the key out of the encoded object.
            jsonObject.put("textContent", textContent);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
