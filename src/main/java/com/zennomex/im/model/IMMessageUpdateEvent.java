/*
 * Event object carrying one MessageType together with two flags, conversationAct and connectedNtf.
 * Both flags start false and change only through their setters.
 */
package com.zennomex.im.model;

public class IMMessageUpdateEvent {
    /**
     * Null unless setMessageType is called.
     */
    private MessageType messageType;
    private boolean conversationAct = false;
    private boolean connectedNtf = false;

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public boolean isConversationAct() {
        return conversationAct;
    }

    public boolean isConnectedNtf() {
        return connectedNtf;
    }

    public void setConversationAct(boolean conversationAct) {
        this.conversationAct = conversationAct;
    }

    public void setConnectedNtf(boolean connectedNtf) {
        this.connectedNtf = connectedNtf;
    }
}
