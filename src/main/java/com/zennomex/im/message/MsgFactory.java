/*
 * Turns one JSON message object into its typed form by reading the "messageType" tag and handing
 * the object to the matching class's getMessageType. It then copies the sender and timing fields
 * that every message shares.
 */
package com.zennomex.im.message;

import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFactory {
    public static MessageType getMessageType(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            // A missing tag throws here and the method returns null. An unrecognised tag also
            // yields null, and in neither case are the shared fields read.
            String messageType = jsonObject.getString("messageType");
            MessageType message = null;
            if (messageType.equals("TxtMsg")) {
                message = HTextMessage.getMessageType(jsonObject);
            } else if (messageType.equals("ImgMsg")) {
                message = HImageMessage.getMessageType(jsonObject);
            } else if (messageType.equals("FileMsg")) {
                message = HFileMessage.getMessageType(jsonObject);
            } else if (messageType.equals("UrlMsg")) {
                message = HRichTextMessage.getMessageType(jsonObject);
            }
            if (message != null) {
                String senderName = jsonObject.optString("senderName");
                String uid = jsonObject.optString("uid");
                String senderId = jsonObject.optString("senderId");
                // optLong returns 0 when time is missing.
                Long time = jsonObject.optLong("time");
                String imageUrl = jsonObject.optString("imageUrl");
                message.setUid(uid);
                message.setSenderId(senderId);
                message.setSenderName(senderName);
                message.setSendTime(time);
                message.setImageUrl(imageUrl);
            }
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
