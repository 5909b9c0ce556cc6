/*
 * Agree and deny callbacks for an apply-info screen, each given a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface INewContactApplyInfoActivity extends IBaseActivity {
    void onAgreeResult(boolean s,String msg);
    void onDenyResult(boolean s,String msg);
}
