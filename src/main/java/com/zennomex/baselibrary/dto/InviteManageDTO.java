/*
 * Write-only decision on one invite; pass stays false until setPass(true) is called.
 */
package com.zennomex.baselibrary.dto;

/**
 * 同意或拒绝一个邀请的请求体
 */
public class InviteManageDTO {
    private String inviteId;
    private String remarks;
    private boolean pass;

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

}
