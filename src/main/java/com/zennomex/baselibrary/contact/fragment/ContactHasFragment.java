/*
 * Shows what is currently selected in the contact picker and lets each entry be removed with a
 * tap. On view binding it copies the previous page's selected units and employees into one flat
 * list. Units come first, then an empty entry if both groups are non-empty, then employees. The
 * list goes to ContactHasAdapter. A tap unselects the entry in the host, removes it from the list
 * and updates the divider.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.adpter.ContactHasAdapter;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public class ContactHasFragment extends BaseContactSelectFragment implements IBaseSelectFragment {
    @BindView(R2.id.rcv_list)
    RecyclerView         rcvList;
    @BindView(R2.id.lyt_divider)
    View                 viewDivider;
    private ContactHasAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so changes here must be followed by adapter
     * notifications.
     */
    private ArrayList<UnitEmployee>  mData = new ArrayList<>();

    public static ContactHasFragment newInstance() {
        ContactHasFragment fragment = new ContactHasFragment();
        return fragment;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_has;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        ArrayList<ContactMain.Unit>      units;
        ArrayList<UnitInfo.Employee> employees;
        units=new ArrayList<>();
        employees=new ArrayList<>();
        // When the previous page is not a ContactSelectFragment, both lists stay empty and nothing
        // is added, so the page shows an empty list with the divider hidden.
        if (getSelectedList(units,employees)){
            addUnits(units);
            addUsers(employees);
        }
        mAdapter = new ContactHasAdapter(getContext(), mData, this);
        mAdapter.setOnItemClickListener((position)-> onItemClick(position));
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        // The divider shows only when at least one entry exists.
        viewDivider.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void onItemClick(int position) {
        UnitEmployee unitEmployee=mData.get(position);
        // The empty spacer entry has neither a unit nor an employee, so tapping it unselects
        // nothing and only removes it.
        if (unitEmployee.getUnit() != null) {
            unSelectUnit(unitEmployee.getUnit().getUnitId());
        } else if (unitEmployee.getEmployee() != null) {
            UnitInfo.Employee employee = unitEmployee.getEmployee();
            unSelectUser(employee.getUserId(), employee.getEmployeeId());
        }
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one so they pick up their shifted positions: removing
        // index 2 of 6 leaves 5 and rebinds indexes 2 to 4, a count of 3.
        mAdapter.notifyItemRangeChanged(position, mData.size() - position);
        viewDivider.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addUnits(ArrayList<ContactMain.Unit> units){
        for (ContactMain.Unit unit:units){
            UnitEmployee unitEmployee=new UnitEmployee();
            unitEmployee.setUnit(unit);
            mData.add(unitEmployee);
        }
    }
    private void addUsers(ArrayList<UnitInfo.Employee> employees){
        // empty entry separates units from employees
        if (mData.size()>0&&employees.size()>0){
            UnitEmployee unitEmployee=new UnitEmployee();
            mData.add(unitEmployee);
        }
        for (UnitInfo.Employee employee:employees){
            UnitEmployee unitEmployee=new UnitEmployee();
            unitEmployee.setEmployee(employee);
            mData.add(unitEmployee);
        }
    }

    private boolean getSelectedList(ArrayList<ContactMain.Unit> units
            , ArrayList<UnitInfo.Employee> employees) {
        // Reads only the previous page, unlike the base class lookup, which tries the parent
        // fragment first.
        if (getPreFragment() instanceof ContactSelectFragment) {
            ((ContactSelectFragment) getPreFragment()).getSelectedList(units, employees);
            return true;
        }
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view contract; this page works only through the inherited selection
        // methods.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back press pops this page and reports the event as handled.
        pop();
        return true;
    }
}
