/*
 * Pairs a tenant ID with an employee ID; there are only setters, so the class cannot read them
 * back.
 */
package com.zennomex.baselibrary.dto;

/**
 * 加入租户的请求体
 */
public class TenantEmployeeId {
    private String tenantId;
    private String employeeId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

}
