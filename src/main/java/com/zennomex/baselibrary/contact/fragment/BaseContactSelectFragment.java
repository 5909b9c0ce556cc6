/*
 * Base for pages inside the contact picker that read and change one shared selection. Each method
 * finds the hosting ContactSelectFragment and forwards to it, checking the parent fragment first
 * and then the one returned by getPreFragment. When neither is that type, queries answer "not
 * selected" or false and changes do nothing. Changes build a new UnitInfo.Employee or
 * ContactMain.Unit that holds only the identifying fields passed in.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public abstract class BaseContactSelectFragment<P extends BasePresenter<V>, V extends IBaseFragment>
        extends BaseFragment {
    //获取状态
    public SelectStatus getSelectStatus(String userId, String employeeId) {
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            return contactSelectFragment.getUserSelectedStatus(userId, employeeId);
        }
        // With no host, every user reads as unselected, so the adapter shows enabled, unchecked
        // boxes.
        return SelectStatus.UN_SELECTED;

    }

    public boolean isUnitSelected(String unitId){
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            return contactSelectFragment.isUnitSelected(unitId);
        }
        return false;
    }

    public void selectUser(String userId, String employeeId, String employeeNum,
                           String name, String avatar) {
        // The new employee carries only the five given fields; every other field keeps its
        // default.
        UnitInfo.Employee employee = new UnitInfo.Employee();
        employee.setUserId(userId);
        employee.setEmployeeId(employeeId);
        employee.setEmployeeNum(employeeNum);
        employee.setName(name);
        employee.setAvatar(avatar);
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            contactSelectFragment.selectUser(employee);
        }
    }

    public void selectAll(ArrayList<UnitEmployee> unitEmployees) {
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            contactSelectFragment.selectAll(unitEmployees);
        }
    }

    public void unSelectAll(ArrayList<UnitEmployee> unitEmployees) {
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            contactSelectFragment.unSelectAll(unitEmployees);
        }
    }
    public boolean isAllSelected(ArrayList<UnitEmployee> unitEmployees) {
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            return contactSelectFragment.isAllSelected(unitEmployees);
        }
        return false;
    }

    public void unSelectUser(String userId, String employeeId) {
        // Only the user id and employee id are filled in, so the host receives nothing else about
        // the employee being removed.
        UnitInfo.Employee employee = new UnitInfo.Employee();
        employee.setUserId(userId);
        employee.setEmployeeId(employeeId);

        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            contactSelectFragment.unSelectUser(employee);
        }
    }

    public void selectUnit(String unitId, String unitName, int fltUserCount) {
        ContactMain.Unit unit=new ContactMain.Unit();
        unit.setUnitId(unitId);
        unit.setUnitName(unitName);
        // The count passed as fltUserCount is stored as the unit's total staff number.
        unit.setTotalStaffNumber(fltUserCount);
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            contactSelectFragment.selectUnit(unit);
        }
    }


    public void unSelectUnit(String unitId) {
        // Only the unit id is set on the object handed to the host.
        ContactMain.Unit unit=new ContactMain.Unit();
        unit.setUnitId(unitId);
        ContactSelectFragment contactSelectFragment =getContactSelectFragment();
        if (contactSelectFragment != null) {
            contactSelectFragment.unSelectUnit(unit);
        }
    }
    private ContactSelectFragment getContactSelectFragment(){
        // The parent is checked first, so a page that is both nested in one ContactSelectFragment
        // and stacked after another uses its parent.
        if (getParentFragment() instanceof ContactSelectFragment) {
            return (ContactSelectFragment) getParentFragment();
        } else if (getPreFragment() instanceof ContactSelectFragment) {
            return (ContactSelectFragment) getPreFragment();
        }
        return null;
    }

    @Override
    protected P getPresenter() {
        // Unchecked cast of the base presenter to P; it holds only when the subclass's
        // createPresenter returns a P.
        return (P) super.getPresenter();
    }
}
