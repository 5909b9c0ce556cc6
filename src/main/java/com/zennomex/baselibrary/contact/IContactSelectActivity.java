/*
 * Callback through which a selection screen receives the list of chosen employees.
 */
package com.zennomex.baselibrary.contact;

import com.zennomex.baselibrary.bean.UnitInfo;

import java.util.ArrayList;

public interface IContactSelectActivity {
    void onUserResult(ArrayList<UnitInfo.Employee> mSelectedList);
}
