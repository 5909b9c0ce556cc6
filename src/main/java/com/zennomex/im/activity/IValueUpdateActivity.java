/*
 * Reports whether a name update succeeded, with a message.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IValueUpdateActivity extends IBaseActivity {
    void onUpdateName(boolean b,String msg);
}
