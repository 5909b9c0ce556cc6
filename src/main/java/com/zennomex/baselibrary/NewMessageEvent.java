/*
 * A plain holder pairing a group id with a new message id. Both fields start as null and are not
 * checked.
 */
package com.zennomex.baselibrary;

public class NewMessageEvent {

    private String groupId;

    private String newMsgId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNewMsgId() {
        return newMsgId;
    }

    public void setNewMsgId(String newMsgId) {
        this.newMsgId = newMsgId;
    }
}
