/*
 * Response subclass pairing a groupId with a dnd flag through plain accessors; dnd reads false
 * until set or parsed.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

public class MsgGroupDnd extends Response {

    private String groupId;
    private boolean dnd;

    public boolean isDnd() {
        return dnd;
    }

    public void setDnd(final boolean dnd) {
        this.dnd = dnd;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }
}
