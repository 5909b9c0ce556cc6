/*
 * Tenant user callbacks: one delivers a list of ChoiceItem values, the others report joining a
 * tenant and an update, each with a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ChoiceItem;

import java.util.ArrayList;

public interface ITenantUserActivity extends IBaseActivity {
    void onChoiceItemList(boolean s, ArrayList<ChoiceItem> values, String msg);
    void onJoinTenant(boolean s, String msg);
    void onUpdateResponse(boolean s, String msg);
}
