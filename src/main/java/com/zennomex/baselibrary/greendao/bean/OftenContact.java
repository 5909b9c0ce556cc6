package com.zennomex.baselibrary.greendao.bean;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 常用联系人数据表
 */

@Entity
public class OftenContact implements Serializable {

    @Id(autoincrement = true)
    private Long id;

    private String ownerId; // 用户账号
    private String userId; // 联系人用户ID
    private String employeeId; // 员工ID
    private String employeeNum; // 员工工号
    private String tenantId; // 租户ID
    private String tenantIdList; // 所属租户列表(JSON)
    private String nickName; // 昵称
    private String imageUrl; // 头像地址
    private String gender; // 性别
    private String phone; // 电话

    @Generated(hash = 803093505)
    public OftenContact(Long id, String ownerId, String userId,
            String employeeId, String employeeNum, String tenantId,
            String tenantIdList, String nickName, String imageUrl,
            String gender, String phone) {
        this.id = id;
        this.ownerId = ownerId;
        this.userId = userId;
        this.employeeId = employeeId;
        this.employeeNum = employeeNum;
        this.tenantId = tenantId;
        this.tenantIdList = tenantIdList;
        this.nickName = nickName;
        this.imageUrl = imageUrl;
        this.gender = gender;
        this.phone = phone;
    }

    @Generated(hash = 868737487)
    public OftenContact() {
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

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantIdList() {
        return tenantIdList;
    }

    public void setTenantIdList(String tenantIdList) {
        this.tenantIdList = tenantIdList;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
