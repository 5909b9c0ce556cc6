/*
 * Single callback reporting the external system config, with a success flag and an error message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface ISettingFragment extends IBaseFragment {
    void onExternalSysConfig(boolean success, ExternalSysConfig externalSysConfig, String errorMsg);
}
