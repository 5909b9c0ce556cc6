/*
 * View contract shared by the contact screens for selecting and deselecting units and users,
 * checking whether a unit is selected, and asking an employee's selection status.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBaseSelectFragment extends IBaseFragment {
    void selectUnit(String unitId, String unitName, int type);

    void unSelectUnit(String unitId);

    boolean isUnitSelected(String unitId);

    void selectUser(String orgId, String orgName, String unitId, String userId, String userName);

    void unSelectUser(String userId, String userNum);

    SelectStatus getSelectStatus(String employeeStatus, String userId);
}
