/*
 * Callbacks for the user's profile together with their tenant list, an external system config
 * result with a success flag and an error message, and a request to refresh the background.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IMineFragment extends IBaseFragment {
    void onUserInfo(UserInfo userInfo,ArrayList<TenantUserInfo> tenantUserInfos);
    void onExternalSysConfig(boolean success, ExternalSysConfig externalSysConfig, String errorMsg);
    void onRefreshBackground();
}
