/*
 * Single callback reporting a value update as a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IValueUpdateActivity extends IBaseActivity {
    void onUpdateResponse(boolean s, String msg);
}
