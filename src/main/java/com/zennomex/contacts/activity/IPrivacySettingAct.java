/*
 * Privacy settings callbacks: one delivers the fetched ExternalConfig, the other reports a save,
 * each with a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ExternalConfig;

public interface IPrivacySettingAct extends IBaseActivity {
    void onGetConfig(boolean s, ExternalConfig result, String msg);
    void onSaveConfigSuccess(boolean s, String msg);
}
