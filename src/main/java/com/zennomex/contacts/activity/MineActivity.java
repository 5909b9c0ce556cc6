package com.zennomex.contacts.activity;

import androidx.fragment.app.Fragment;

/**
 * placeholder while compiling
 */
public class MineActivity {
    public static void startActivity(Fragment fragment, com.zennomex.baselibrary.bean.UserInfo userInfo, java.util.ArrayList<com.zennomex.baselibrary.bean.TenantUserInfo> infos) {
    }
}
