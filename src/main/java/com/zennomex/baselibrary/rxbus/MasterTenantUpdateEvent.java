/*
 * Event carrying a master tenant ID string. It is set at construction, can be replaced through the
 * setter and may be null.
 */
package com.zennomex.baselibrary.rxbus;

public class MasterTenantUpdateEvent {
    private String masterTenantId;

    public MasterTenantUpdateEvent(String masterTenantId) {
        this.masterTenantId = masterTenantId;
    }

    public String getMasterTenantId() {
        return masterTenantId;
    }

    public void setMasterTenantId(String masterTenantId) {
        this.masterTenantId = masterTenantId;
    }
}
