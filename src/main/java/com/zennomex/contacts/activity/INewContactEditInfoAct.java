/*
 * Callbacks for loading, editing and deleting an external contact's details; only the detail
 * callback carries a payload and a showLoad flag besides the boolean and message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.NewContactDetailInfo;

public interface INewContactEditInfoAct extends IBaseActivity {

    void onNewContactDetailList(boolean s, NewContactDetailInfo result, String msg, boolean showLoad);

    void onEditContactDetail(boolean s,String msg);

    void onDeleteExternalContact(boolean s,String msg);
}
