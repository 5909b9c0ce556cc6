/*
 * Holds one pass-through push as three strings: type, body and extra, where extra carries JSON
 * text. A static factory builds the recall notice, and the plain setters fill the fields for any
 * other message.
 */
package com.zennomex.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透传消息：type、body 和附加的 extra（JSON 文本），由推送接收器交给 HPushClient
 */
public class PassThroughMessage {

    private String type;
    private String body;
    private String extra;

    /**
     * 撤回消息：type SYSTEM，body APP_MESSAGE_RECALL，extra 为 {"messageId": id}；id 为空时为 null
     */
    public static PassThroughMessage createRecallPassThroughMessage(String messageId) {
        // Null or empty ids give no message, so a caller must check for null before handing the
        // result on.
        if (messageId == null || messageId.length() == 0) {
            return null;
        }
        PassThroughMessage msg = new PassThroughMessage();
        msg.setType("SYSTEM");
        msg.setBody("APP_MESSAGE_RECALL");
        try {
            msg.setExtra(new JSONObject().put("messageId", messageId).toString());
        } catch (JSONException e) {
            return null;
        }
        return msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
