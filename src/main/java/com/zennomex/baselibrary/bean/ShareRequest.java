/*
 * Builds a share request body through setters only. With no getters, its fields are read only when
 * the object is serialized, and any field left unset stays null.
 */
package com.zennomex.baselibrary.bean;

/**
 * 分享名片的请求体
 */
public class ShareRequest {
    private String employeeId;
    private String name;
    private String mobile;
    private String email;
    private String tenantName;
    private String appName;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
