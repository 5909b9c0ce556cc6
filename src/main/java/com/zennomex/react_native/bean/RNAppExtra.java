/*
 * Holds the per-launch values that ReactNativeActivity gathers from its intent and tenant lookup
 * and publishes under the "rn_extra" config key.
 */
package com.zennomex.react_native.bean;

import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.bean.TenantUserInfo;

public class RNAppExtra {

    /**
     * Each of these strings is null when the matching intent extra was not supplied.
     */
    private String pushExtra;
    private String splashBannerExtra;
    private String argsExtra;
    /**
     * Resolved from the menu id, or from the ORG_ID extra when no menu id is given.
     */
    private Organization organization;
    /**
     * The "tenant_user_info" config entry whose tenant id equals the organization id; null when
     * organization is null or nothing matches.
     */
    private TenantUserInfo tenantUserInfo;

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    public String getSplashBannerExtra() {
        return splashBannerExtra;
    }

    public void setSplashBannerExtra(String splashBannerExtra) {
        this.splashBannerExtra = splashBannerExtra;
    }

    public String getArgsExtra() {
        return argsExtra;
    }

    public void setArgsExtra(String argsExtra) {
        this.argsExtra = argsExtra;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public TenantUserInfo getTenantUserInfo() {
        return tenantUserInfo;
    }

    public void setTenantUserInfo(TenantUserInfo tenantUserInfo) {
        this.tenantUserInfo = tenantUserInfo;
    }
}
