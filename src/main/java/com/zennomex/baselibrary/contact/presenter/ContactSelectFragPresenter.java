/*
 * Tracks a contact picker's selection state: members the user chose, whole units the user chose,
 * and caller-supplied members that are either preset as selected or blocked. The view calls the
 * select and unselect methods. Each one updates the lists and then asks the view to refresh its
 * count through setSelectedNum. getSelectedUserList resolves the final member list. When any unit
 * is chosen, it first fetches that unit's members from the server. It then removes duplicates and
 * blocked members before passing the list to onSelectUsers.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.fragment.IContactSelectFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactSelectFragPresenter extends BasePresenter<IContactSelectFragment> {

    private static final String TAG = "ContactSelectFragPresen";

    private ApiService apiService;
    /**
     * Members that can never be selected; setConfig may replace this with the caller's own list,
     * which is then shared rather than copied.
     */
    private ArrayList<UnitInfo.Employee> unSelectableList = new ArrayList<>();
    /**
     * Preset members; they count in getStaffNum and are returned with the selection, but live
     * apart from userSelectList so unSelectUser never removes them.
     */
    private ArrayList<UnitInfo.Employee> defaultSelectList = new ArrayList<>();
    //用户已选成员
    private ArrayList<UnitInfo.Employee> userSelectList = new ArrayList<>();
    //user已选单位
    private ArrayList<ContactMain.Unit> unitSelectList = new ArrayList<>();

    public ContactSelectFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * A null argument leaves the current list in place. The first two lists are held by reference,
     * while user selections are appended into the presenter's own list, so later edits to the
     * caller's third list do not reach it.
     */
    public void setConfig(ArrayList<UnitInfo.Employee> unSelectableList,
                          ArrayList<UnitInfo.Employee> defaultSelectList,
                          ArrayList<UnitInfo.Employee> userSelectList) {
        if (unSelectableList != null) {
            this.unSelectableList = unSelectableList;
        }
        if (defaultSelectList != null) {
            this.defaultSelectList = defaultSelectList;
        }
        if (userSelectList != null) {
            this.userSelectList.addAll(userSelectList);
        }
    }

    /**
     * Adds chosen and preset members plus each selected unit's total staff, without matching unit
     * staff against individuals; e.g. 2 chosen users, 1 preset, units of 10 and 5 give 18.
     */
    public int getStaffNum() {
        int staffNum = userSelectList.size()
                + defaultSelectList.size();
        for (ContactMain.Unit unit : unitSelectList) {
            staffNum += unit.getTotalStaffNumber();
        }
        return staffNum;
    }

    public int getUnitNum() {
        return unitSelectList.size();
    }

    private boolean isUnSelectableUser(String memberUserId, String employeeId) {
        return isInList(memberUserId, employeeId, unSelectableList);
    }

    private boolean isDefaultSelected(String memberUserId, String employeeId) {
        return isInList(memberUserId, employeeId, defaultSelectList);
    }

    private boolean isUserSelected(String memberUserId, String employeeId) {
        return isInList(memberUserId, employeeId, userSelectList);
    }

    /**
     * A member matches when either its user id or its employee id equals the given one; a null id
     * is never compared, so two null ids always give false.
     */
    private boolean isInList(String memberUserId, String employeeId, ArrayList<UnitInfo.Employee> list) {
        for (UnitInfo.Employee employee : list) {
            if (memberUserId != null && memberUserId.equals(employee.getUserId()))
                return true;
            if (employeeId != null && employeeId.equals(employee.getEmployeeId()))
                return true;
        }
        return false;
    }

    /**
     * Checks run in priority order: a blocked member reports UN_SELECTABLE even if it is also
     * preset or chosen, and a preset member reports DEFAULT_SELECTED even if the user also chose
     * it.
     */
    public SelectStatus getUserSelectStatus(String memberUserId,String employeeId) {
        if (isUnSelectableUser(memberUserId,employeeId)) {
            return SelectStatus.UN_SELECTABLE;
        }
        if (isDefaultSelected(memberUserId,employeeId)) {
            return SelectStatus.DEFAULT_SELECTED;
        }
        if (isUserSelected(memberUserId,employeeId)) {
            return SelectStatus.SELECTED;
        }
        return SelectStatus.UN_SELECTED;
    }

    public boolean isUnitSelected(String memberUnitId) {
        for (ContactMain.Unit unit : unitSelectList) {
            if (memberUnitId !=null&&memberUnitId.equals(unit.getUnitId()))
                return true;
        }
        return false;
    }

    /**
     * Adds only members absent from all three lists, so repeat taps, preset members and blocked
     * members leave the list unchanged; the view count is refreshed either way.
     */
    public void selectUser(UnitInfo.Employee employee) {
        //calculate the num of selected users
        String memberUserId = employee.getUserId();
        String employeeId = employee.getEmployeeId();
        if (!isUserSelected(memberUserId,employeeId)
                && !isDefaultSelected(memberUserId,employeeId)
                && !isUnSelectableUser(memberUserId,employeeId)) {
            userSelectList.add(employee);
        }
        getView().setSelectedNum();
    }

    /**
     * An entry may hold a member, a unit or both, and each is handled; nested calls already
     * refresh the count, and the final refresh also covers an empty list.
     */
    public void selectAll(ArrayList<UnitEmployee> unitEmployees) {
        for (UnitEmployee userOrUnit : unitEmployees) {
            if (userOrUnit.getEmployee() != null) {
                selectUser(userOrUnit.getEmployee());
            }
            if (userOrUnit.getUnit() != null) {
                selectUnit(userOrUnit.getUnit());
            }
        }
        getView().setSelectedNum();
    }

    public void unSelectAll(ArrayList<UnitEmployee> unitEmployees){
        for (UnitEmployee userOrUnit : unitEmployees) {
            if (userOrUnit.getEmployee() != null) {
                unSelectUser(userOrUnit.getEmployee());
            }
            if (userOrUnit.getUnit() != null) {
                unSelectUnit(userOrUnit.getUnit());
            }
        }
        getView().setSelectedNum();
    }

    /**
     * Preset and blocked members count as already selected, so a page of only such members reads
     * as all selected; an empty list returns true.
     */
    public boolean inAllSelect(ArrayList<UnitEmployee> unitEmployees){
        for (UnitEmployee userOrUnit : unitEmployees) {
            if (userOrUnit.getEmployee() != null) {
                UnitInfo.Employee employee = userOrUnit.getEmployee();
                String memberUserId = employee.getUserId();
                String employeeId = employee.getEmployeeId();
                if (!isUserSelected(memberUserId, employeeId)
                        && !isDefaultSelected(memberUserId, employeeId)
                        && !isUnSelectableUser(memberUserId, employeeId)) {
                    return false;
                }
            }
            if (userOrUnit.getUnit() != null) {
                if (!isUnitSelected(userOrUnit.getUnit().getUnitId())){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes every stored entry matching either id, so duplicates stored under the other id go
     * too; preset members are never touched here.
     */
    public void unSelectUser(UnitInfo.Employee employee) {
        String memberUserId = employee.getUserId();
        String employeeId = employee.getEmployeeId();
        if (isUserSelected(memberUserId,employeeId)){
            Iterator<UnitInfo.Employee> iterator = userSelectList.iterator();
            while (iterator.hasNext()) {
                UnitInfo.Employee user = iterator.next();
                if ((!StringUtils.isEmpty(memberUserId) && memberUserId.equals(user.getUserId()))
                        || !StringUtils.isEmpty(employeeId) && employeeId.equals(user.getEmployeeId())) {
                    iterator.remove();
                }
            }
        }

        getView().setSelectedNum();
    }

    public void selectUnit(ContactMain.Unit unit) {
        if (!isUnitSelected(unit.getUnitId())){
            unitSelectList.add(unit);
        }
        getView().setSelectedNum();
    }

    /**
     * Removes all entries with the same unit id; a unit whose id is empty is never removed.
     */
    public void unSelectUnit(ContactMain.Unit unit) {
        if (isUnitSelected(unit.getUnitId())){
            Iterator<ContactMain.Unit> iterator = unitSelectList.iterator();
            while (iterator.hasNext()) {
                ContactMain.Unit next = iterator.next();
                if (!StringUtils.isEmpty(unit.getUnitId()) && unit.getUnitId().equals(next.getUnitId())) {
                    iterator.remove();
                }
            }
        }
        getView().setSelectedNum();
    }

    /*
    返回选择的单位和（用户选择的staff +默认）成员集合
     */
    public void getSelectedList(ArrayList<ContactMain.Unit> selectedUnitList, ArrayList<UnitInfo.Employee> selectedUserList) {
        if (selectedUnitList != null) {
            selectedUnitList.addAll(unitSelectList);
        }
        if (selectedUserList != null) {
            selectedUserList.addAll(userSelectList);
            selectedUserList.addAll(defaultSelectList);
        }
    }

    /**
     * Without units the result is built synchronously, preset members first. With units the
     * request runs on an io thread and its result is handled on the main thread.
     * Constants.MULTI_TENANT picks which of the two endpoints is called.
     */
    public void getSelectedUserList() {
        String unitIds = getUnitIds();
        if (unitIds == null){
            ArrayList<UnitInfo.Employee> list = new ArrayList<>();
            list.addAll(defaultSelectList);
            list.addAll(userSelectList);
            filter(list);
            getView().onSelectUsers(true,list,"");
            return;
        }
        Observable<ArrayList<UnitInfo.Employee>> observable
                = Constants.MULTI_TENANT?apiService.getUnitsEmps(unitIds):apiService.getUnitsEmpsOrg(unitIds);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnitEmps,this::onUnitEmpsError);
    }

    /**
     * Chosen members come first, preset ones next and unit members last; since filter keeps the
     * first copy of a duplicate, a member's own entry wins over the copy fetched for its unit. A
     * null response is reported as a failure with an empty message.
     */
    private void onUnitEmps(ArrayList<UnitInfo.Employee> unitEmpList) {
        if (unitEmpList != null) {
            ArrayList<UnitInfo.Employee> list = new ArrayList<>();
            list.addAll(userSelectList);
            list.addAll(defaultSelectList);
            list.addAll(unitEmpList);
            filter(list);
            getView().onSelectUsers(true,list,"");
        } else {
            getView().onSelectUsers(false,null,"");
        }
    }

    /**
     * Reports failure to the view, using the second element of the array built by getError as the
     * message.
     */
    private void onUnitEmpsError(Throwable e) {
        String[] error = getError(e);
        getView().onSelectUsers(false,null,error[1]);
        e.printStackTrace();
    }

    /**
     * Returns null when no unit is chosen, which getSelectedUserList uses to skip the request.
     * Each id goes through Utils.de and then Utils.en with the same key before being comma-joined,
     * so three units give "x1,x2,x3" of transformed ids.
     */
    private String getUnitIds() {
        if (unitSelectList.size() == 0) return null;
        String s = Utils.en(Utils.de(unitSelectList.get(0).getUnitId(), "hipsmsg"), "hipsmsg");
        for (int i = 1; i < unitSelectList.size(); i++) {
            String s1 = Utils.en(Utils.de(unitSelectList.get(i).getUnitId(), "hipsmsg"), "hipsmsg");
            s = s.concat(",").concat(s1);
        }
        return s;
    }

    /*
    过滤重复及不可选的成员
     */
    private void filter(ArrayList<UnitInfo.Employee> srcList){
        // Pairwise pass keeping the first of any duplicates; after a removal j steps back so the
        // element shifted into slot j is also checked. Example: [A(emp e1), B(emp e1), C(user u2)]
        // becomes [A, C].
        for (int i=0;i<srcList.size();i++){
            UnitInfo.Employee src = srcList.get(i);
            for (int j=i+1;j<srcList.size();j++){
                UnitInfo.Employee dst = srcList.get(j);
                // Employee id is compared before user id; empty ids never match, so entries
                // lacking both ids all survive.
                if (!StringUtils.isEmpty(src.getEmployeeId()) && src.getEmployeeId().equals(dst.getEmployeeId())){
                    srcList.remove(j);
                    j--;
                    continue;
                }
                if (!StringUtils.isEmpty(src.getUserId()) && src.getUserId().equals(dst.getUserId())){
                    srcList.remove(j);
                    j--;
                    continue;
                }
            }
        }
        // Blocked members are dropped after deduplication, including ones fetched for selected
        // units.
        Iterator<UnitInfo.Employee> iterator = srcList.iterator();
        while (iterator.hasNext()){
            UnitInfo.Employee user = iterator.next();
            if (isUnSelectableUser(user.getUserId(),user.getEmployeeId())){
                iterator.remove();
            }
        }
    }

}
