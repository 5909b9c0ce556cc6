/*
 * View contract for the new-contact screen, extending IBaseActivity. Its callbacks cover the
 * invite list, agreeing to a request, clearing the badge, address search, external system config
 * and lookup by card token. Most pass a boolean flag, a payload and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.NewContactInfo;

import java.util.ArrayList;

public interface INewContactActivity extends IBaseActivity {
    void onInviteList(boolean s, ArrayList<NewContactInfo> result, String msg);
    void onAgreeResult(boolean s, NewContactInfo response, String msg);
    void onClearBadge(boolean isSuccess);
    void onSearchWithAddress(boolean s,ArrayList<ContactOtherSearch> result,String msg);
    void onExternalSysConfig(boolean s,ExternalSysConfig config,String msg);
    void onGetNewContactByCardToken(boolean s,ContactOtherSearch result,String msg);
}
