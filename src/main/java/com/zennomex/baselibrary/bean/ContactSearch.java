/*
 * Models one page of a contact search reply inside a Response. The generic content holds hits of a
 * single kind, Employee or Unit, while totalElements counts hits across all pages and can exceed
 * content's size. Apart from Employee's employeeId, nothing here has a setter, so the fields are
 * only filled from outside.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * 通讯录搜索结果（分页）
 */
public class ContactSearch<T> extends Response {

    private ArrayList<T> content;
    /**
     * This is the total across all pages, not the size of content, and it is zero when the reply
     * omits it.
     */
    private int totalElements;

    public ArrayList<T> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    /**
     * 搜索到的员工；unitPath 为以 ">" 分隔的单位路径
     */
    public static class Employee {
        private String userId;
        private String employeeId;
        private String employeeNum;
        private String employeeName;
        private String nickName;
        private String avatar;
        private String unitPath;
        private String tenantId;
        private String realName;

        /**
         * The no-argument constructor lets an Employee be created empty and filled field by field.
         */
        public Employee() {
        }

        public String getUserId() {
            return userId;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        /**
         * The only setter in Employee, so employeeId is the one field callers may change after the
         * object is built.
         */
        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeNum() {
            return employeeNum;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getRealName() {
            return realName;
        }

        public String getUnitPath() {
            return unitPath;
        }
    }

    /**
     * 搜索到的单位
     */
    public static class Unit {
        private String unitId;
        private String unitName;
        private String tenantId;
        private String unitPath;

        public String getUnitId() {
            return unitId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getUnitPath() {
            return unitPath;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
