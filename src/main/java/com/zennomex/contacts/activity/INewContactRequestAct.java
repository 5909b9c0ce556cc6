/*
 * Single callback reporting a new-contact request as a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface INewContactRequestAct extends IBaseActivity {
    void onNewContactRequest(boolean s,String msg);
}
