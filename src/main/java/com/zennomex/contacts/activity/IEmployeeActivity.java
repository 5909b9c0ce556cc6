/*
 * Declares one callback delivering a UserInfo together with a list of TenantUserInfo entries.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

public interface IEmployeeActivity extends IBaseActivity {
  void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> data);
}
