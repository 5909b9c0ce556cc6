/*
 * Request body naming one message to collect by its id, send timestamp and type string, with plain
 * getters and setters and no checks.
 */
package com.zennomex.baselibrary.dto;

public class CollectionMessageRequest {
    private String messageId;
    private long sendTimeStamp;
    private String type;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public void setSendTimeStamp(long sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
