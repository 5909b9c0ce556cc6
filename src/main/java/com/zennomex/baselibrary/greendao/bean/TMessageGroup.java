package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 消息分组数据表
 */

@Entity
public class TMessageGroup {

    @Id(autoincrement = true)
    private Long id;

    private String groupId; // 分组ID
    private String ownerId; // 用户账号
    private String tenantId; // 租户ID
    private String tenantName; // 租户名称
    private String orgLogoUrl; // 组织logo地址
    private Boolean primaryTenant; // 是否是主租户
    private String groupName; // 分组名称
    private String groupCode; // 分组编码
    private String groupIconUrl; // 分组icon
    private String lastReadMessageId;
    private int unreadMessageCount; // 未读消息数
    private String latestMessageId; // 最新一条消息ID
    private String latestMessageTypeCode; // 最新一条消息类型
    private String latestMessageTitle; // 最新一条消息标题
    private String latestMessageSummary; // 最新一条消息简介
    private String latestMessageContent; // 最新一条消息内容
    private String latestMessageCreationDate; // 最新一条消息接收日期
    private String latestMessageExpire;
    private Boolean latestMessagePreview;
    private String latestShareTo;

    private Boolean dnd; // 是否免打扰
    private int status; // 状态
    private Long topTime; //置顶的时间戳
    private String createTime;

    @Generated(hash = 136323308)
    public TMessageGroup(Long id, String groupId, String ownerId, String tenantId,
            String tenantName, String orgLogoUrl, Boolean primaryTenant,
            String groupName, String groupCode, String groupIconUrl,
            String lastReadMessageId, int unreadMessageCount, String latestMessageId,
            String latestMessageTypeCode, String latestMessageTitle,
            String latestMessageSummary, String latestMessageContent,
            String latestMessageCreationDate, String latestMessageExpire,
            Boolean latestMessagePreview, String latestShareTo, Boolean dnd,
            int status, Long topTime, String createTime) {
        this.id = id;
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.tenantId = tenantId;
        this.tenantName = tenantName;
        this.orgLogoUrl = orgLogoUrl;
        this.primaryTenant = primaryTenant;
        this.groupName = groupName;
        this.groupCode = groupCode;
        this.groupIconUrl = groupIconUrl;
        this.lastReadMessageId = lastReadMessageId;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessageId = latestMessageId;
        this.latestMessageTypeCode = latestMessageTypeCode;
        this.latestMessageTitle = latestMessageTitle;
        this.latestMessageSummary = latestMessageSummary;
        this.latestMessageContent = latestMessageContent;
        this.latestMessageCreationDate = latestMessageCreationDate;
        this.latestMessageExpire = latestMessageExpire;
        this.latestMessagePreview = latestMessagePreview;
        this.latestShareTo = latestShareTo;
        this.dnd = dnd;
        this.status = status;
        this.topTime = topTime;
        this.createTime = createTime;
    }

    @Generated(hash = 1573493611)
    public TMessageGroup() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getOrgLogoUrl() {
        return orgLogoUrl;
    }

    public void setOrgLogoUrl(String orgLogoUrl) {
        this.orgLogoUrl = orgLogoUrl;
    }

    public Boolean getPrimaryTenant() {
        return primaryTenant;
    }

    public void setPrimaryTenant(Boolean primaryTenant) {
        this.primaryTenant = primaryTenant;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupIconUrl() {
        return groupIconUrl;
    }

    public void setGroupIconUrl(String groupIconUrl) {
        this.groupIconUrl = groupIconUrl;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
    }

    public String getLatestShareTo() {
        return latestShareTo;
    }

    public void setLatestShareTo(String latestShareTo) {
        this.latestShareTo = latestShareTo;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public String getLatestMessageTitle() {
        return latestMessageTitle;
    }

    public void setLatestMessageTitle(String latestMessageTitle) {
        this.latestMessageTitle = latestMessageTitle;
    }

    public String getLatestMessageTypeCode() {
        return latestMessageTypeCode;
    }

    public void setLatestMessageTypeCode(String latestMessageTypeCode) {
        this.latestMessageTypeCode = latestMessageTypeCode;
    }

    public String getLatestMessageSummary() {
        return latestMessageSummary;
    }

    public void setLatestMessageSummary(String latestMessageSummary) {
        this.latestMessageSummary = latestMessageSummary;
    }

    public String getLatestMessageContent() {
        return latestMessageContent;
    }

    public void setLatestMessageContent(String latestMessageContent) {
        this.latestMessageContent = latestMessageContent;
    }

    public String getLatestMessageCreationDate() {
        return latestMessageCreationDate;
    }

    public void setLatestMessageCreationDate(String latestMessageCreationDate) {
        this.latestMessageCreationDate = latestMessageCreationDate;
    }

    public Boolean getDnd() {
        return dnd;
    }

    public void setDnd(Boolean dnd) {
        this.dnd = dnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getTopTime() {
        return topTime;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public String getLatestMessageExpire() {
        return latestMessageExpire;
    }

    public void setLatestMessageExpire(String latestMessageExpire) {
        this.latestMessageExpire = latestMessageExpire;
    }

    public Boolean getLatestMessagePreview() {
        return latestMessagePreview;
    }

    public void setLatestMessagePreview(Boolean latestMessagePreview) {
        this.latestMessagePreview = latestMessagePreview;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "TMessageGroup{" +
                "groupId=" + groupId +
                ", ownerId='" + ownerId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", orgLogoUrl='" + orgLogoUrl + '\'' +
                ", primaryTenant=" + primaryTenant +
                ", groupName='" + groupName + '\'' +
                ", groupCode='" + groupCode + '\'' +
                ", groupIconUrl='" + groupIconUrl + '\'' +
                ", lastReadMessageId='" + lastReadMessageId + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", latestMessageId='" + latestMessageId + '\'' +
                ", latestMessageTypeCode='" + latestMessageTypeCode + '\'' +
                ", latestMessageTitle='" + latestMessageTitle + '\'' +
                ", latestMessageSummary='" + latestMessageSummary + '\'' +
                ", latestMessageContent='" + latestMessageContent + '\'' +
                ", latestMessageCreationDate='" + latestMessageCreationDate + '\'' +
                ", dnd=" + dnd +
                ", status=" + status +
                '}';
    }
}
