/*
 * One search callback delivering a boolean flag, the keyword searched, the ContactOtherSearch list
 * and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ContactOtherSearch;

import java.util.ArrayList;

public interface INewContactSearchAct extends IBaseActivity {
    void onSearchResult(boolean s, String keyword,ArrayList<ContactOtherSearch> result, String msg);
}
