/*
 * Single callback reporting a tag update or creation as a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface ITagEditAct extends IBaseActivity {
    void onUpdateOrCreateTag(boolean s, String msg);
}
