/*
 * Describes one organization on the contact home page. It carries the organization's id, name,
 * logo, two int flags and its unit paths. Only the nested Unit has setters; the top-level fields
 * are read-only.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * 通讯录首页：一个组织及其部门路径（每条路径从顶级单位到本人所在单位）
 */
public class ContactMain {

    private String organizationId;
    private String organizationName;
    private String orgLogoUrl;
    /**
     * 1 为主组织
     */
    private int masterOrganization;
    /**
     * 1 为可见
     */
    private int visibleFlag;
    /**
     * Each inner list is one path. A person in two units gets two inner lists, each starting at
     * the top unit.
     */
    private ArrayList<ArrayList<Unit>> units;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrgLogoUrl() {
        return orgLogoUrl;
    }

    public int getMasterOrganization() {
        return masterOrganization;
    }

    public int getVisibleFlag() {
        return visibleFlag;
    }

    public ArrayList<ArrayList<Unit>> getUnits() {
        return units;
    }

    /**
     * 单位
     */
    public static class Unit {
        private String unitId;
        private String unitName;
        /**
         * Has a getter but no setter, unlike unitId and unitName.
         */
        private String parentUnitId;
        /**
         * Defaults to 0 when the reply omits it.
         */
        private int totalStaffNumber;

        public Unit() {
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getParentUnitId() {
            return parentUnitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getTotalStaffNumber() {
            return totalStaffNumber;
        }

        public void setTotalStaffNumber(int totalStaffNumber) {
            this.totalStaffNumber = totalStaffNumber;
        }
    }
}
