/*
 * Event bundling a UserInfo with a list of TenantUserInfo. Both are set together at construction
 * and can each be replaced later through setters.
 */
package com.zennomex.baselibrary.rxbus;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

public class UserInfoEvent {
    /**
     * Package-private, so classes in this package can read these fields directly as well as
     * through the accessors.
     */
    UserInfo userInfo;
    ArrayList<TenantUserInfo> tenantUserInfos;

    public UserInfoEvent(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        this.userInfo = userInfo;
        this.tenantUserInfos = tenantUserInfos;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<TenantUserInfo> getTenantUserInfos() {
        return tenantUserInfos;
    }

    public void setTenantUserInfos(ArrayList<TenantUserInfo> tenantUserInfos) {
        this.tenantUserInfos = tenantUserInfos;
    }
}
