package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 员工信息缓存数据表
 */

@Entity
public class Employee {

    @Id(autoincrement = true)
    private Long id;

    private String ownerId; // 用户账号
    private String userId; // 员工用户ID
    private String bodyUserInfo; // 用户信息(JSON)
    private String bodyTenantInfo; // 租户信息(JSON)

    @Generated(hash = 2055920422)
    public Employee(Long id, String ownerId, String userId, String bodyUserInfo,
            String bodyTenantInfo) {
        this.id = id;
        this.ownerId = ownerId;
        this.userId = userId;
        this.bodyUserInfo = bodyUserInfo;
        this.bodyTenantInfo = bodyTenantInfo;
    }

    @Generated(hash = 619255799)
    public Employee() {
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBodyUserInfo() {
        return bodyUserInfo;
    }

    public void setBodyUserInfo(String bodyUserInfo) {
        this.bodyUserInfo = bodyUserInfo;
    }

    public String getBodyTenantInfo() {
        return bodyTenantInfo;
    }

    public void setBodyTenantInfo(String bodyTenantInfo) {
        this.bodyTenantInfo = bodyTenantInfo;
    }
}
