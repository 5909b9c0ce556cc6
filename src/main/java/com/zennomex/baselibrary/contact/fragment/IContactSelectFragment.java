/*
 * View contract for a selection screen that receives a list of employees or an error message, plus
 * a setSelectedNum call.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IContactSelectFragment extends IBaseFragment {
   void onSelectUsers(boolean result, ArrayList<UnitInfo.Employee> employees, String info);
    void setSelectedNum();
}
