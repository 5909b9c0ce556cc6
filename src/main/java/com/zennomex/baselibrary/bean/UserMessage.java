/*
 * Plain request object for posting one message into a group. Unlike the reply types it extends
 * nothing. Every field stays null until its setter is called, and there is no check that the
 * fields are filled before it is sent.
 */
package com.zennomex.baselibrary.bean;

/**
 * A message the user posts into a message group.
 */
public class UserMessage {

    private String content;
    private String groupId;
    private String lang;
    private String messageTypeCode;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }
}
