/*
 * Callbacks ContactFragment receives from its presenter: the main contact list and the badge info,
 * each with a success flag and an error message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IContactFragment extends IBaseFragment {
    void onMainContactList(boolean success, ArrayList<ContactMain> mainBeans, String errorMsg);
    void onBadgeInfo(boolean success, BadgeInfo badgeInfo, String errorMsg);
}
