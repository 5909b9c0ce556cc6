/*
 * List-screen view contract receiving a unit's details or an error message.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.UnitInfo;

public interface IContactListFragment extends IBaseSelectFragment {
    void onUnitInfo(boolean result, UnitInfo unitInfo, String info);
}
