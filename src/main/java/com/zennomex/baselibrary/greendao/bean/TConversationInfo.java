package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： IM会话信息数据表
 */

@Entity
public class TConversationInfo {

    @Id(autoincrement = true)
    private Long id;

    private String ownerId; // 用户账号
    private String targetId; // 会话对象ID
    private int conversationType; // 会话类型 1:单聊 2:群聊
    private String groupId; // 群组ID
    private String tenantId; // 租户ID
    private String name; // 名称
    private String imageUrl; // 头像地址
    private String unitPath; // 部门路径
    private String top; // 是否置顶
    private Long topTime; // 置顶的时间戳
    private String noDisturb; // 是否免打扰
    private Integer count; // 群成员数
    private String memberList; // 群成员(JSON)

    @Generated(hash = 219176700)
    public TConversationInfo(Long id, String ownerId, String targetId,
            int conversationType, String groupId, String tenantId, String name,
            String imageUrl, String unitPath, String top, Long topTime,
            String noDisturb, Integer count, String memberList) {
        this.id = id;
        this.ownerId = ownerId;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.groupId = groupId;
        this.tenantId = tenantId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.unitPath = unitPath;
        this.top = top;
        this.topTime = topTime;
        this.noDisturb = noDisturb;
        this.count = count;
        this.memberList = memberList;
    }

    @Generated(hash = 1595240353)
    public TConversationInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUnitPath() {
        return unitPath;
    }

    public void setUnitPath(String unitPath) {
        this.unitPath = unitPath;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public Long getTopTime() {
        return topTime;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public String getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(String noDisturb) {
        this.noDisturb = noDisturb;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getMemberList() {
        return memberList;
    }

    public void setMemberList(String memberList) {
        this.memberList = memberList;
    }
}
