/*
 * Write-only request object for inviting a contact. It has setters but no getters, and any field
 * whose setter is not called stays null. tagIds keeps the very list passed in.
 */
package com.zennomex.baselibrary.dto;

import java.util.ArrayList;

/**
 * 发送联系人邀请的请求体
 */
public class ContactOtherRequestDto {
    private String remarks;
    private String inviteMessage;
    private String inviteMethod;
    private String userId;
    private ArrayList<String> tagIds;

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public void setInviteMethod(String inviteMethod) {
        this.inviteMethod = inviteMethod;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.tagIds = tagIds;
    }

}
