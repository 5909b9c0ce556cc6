package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 消息数据表
 */

@Entity
public class TMessage {

    @Id
    private String messageId;

    private String ownerId; // 用户账号
    private String groupId; // 消息分组
    private String messageTypeCode; // 消息类型
    private String title; // 消息标题
    private String summary; // 消息摘要
    private String content; // 消息内容
    private String submenuId; // 子菜单Id
    private String pushExtra; // 跳转参数
    private String messageSendType; // 消息发送方式
    private String creationDate; // 消息发送时间
    private String forward; // 转发方式
    private String bucketName; // 桶名
    private String shareTo; // 邀请人或者被邀请人信息
    private String expire;
    private Boolean preview;
    private int flag;
    private String senderId; //消息的发起人id
    private String senderType; //消息的发起人角色
    private boolean hasFile;

    @Generated(hash = 1947291871)
    public TMessage(String messageId, String ownerId, String groupId, String messageTypeCode,
                    String title, String summary, String content, String submenuId,
                    String pushExtra, String messageSendType, String creationDate,
                    String forward, String bucketName, String shareTo, String expire,
                    Boolean preview, int flag, String senderId, String senderType, boolean hasFile) {
        this.messageId = messageId;
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.messageTypeCode = messageTypeCode;
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.submenuId = submenuId;
        this.pushExtra = pushExtra;
        this.messageSendType = messageSendType;
        this.creationDate = creationDate;
        this.forward = forward;
        this.bucketName = bucketName;
        this.shareTo = shareTo;
        this.expire = expire;
        this.preview = preview;
        this.flag = flag;
        this.senderId = senderId;
        this.senderType = senderType;
        this.hasFile = hasFile;
    }

    @Generated(hash = 1339019687)
    public TMessage() {
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubmenuId() {
        return submenuId;
    }

    public void setSubmenuId(String submenuId) {
        this.submenuId = submenuId;
    }

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }


    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMessageSendType() {
        return messageSendType;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public Boolean getPreview() {
        return preview;
    }

    public void setPreview(Boolean preview) {
        this.preview = preview;
    }

    public void setMessageSendType(String messageSendType) {
        this.messageSendType = messageSendType;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public boolean isHasFile() {
        return hasFile;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    @Override
    public String toString() {
        return "TMessage{" +
                "messageId=" + messageId +
                ", ownerId='" + ownerId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", messageTypeCode='" + messageTypeCode + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", content='" + content + '\'' +
                ", submenuId='" + submenuId + '\'' +
                ", pushExtra='" + pushExtra + '\'' +
                ", creationDate='" + creationDate + '\'' +
                ", flag=" + flag +
                '}';
    }

    public boolean getHasFile() {
        return hasFile;
    }
}
