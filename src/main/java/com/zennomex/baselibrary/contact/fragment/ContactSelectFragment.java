/*
 * Hosts the contact-picking flow at the route "/base/contactselect". It reads the unselectable,
 * default and current selection lists from the arguments, hands them to a presenter that holds all
 * selection state, and loads ContactHomeFragment into the container. Child screens reach that
 * state through public methods that delegate straight to the presenter. The OK button asks the
 * presenter for the final employee list, which goes to the hosting activity if it implements
 * IContactSelectActivity. The header shows the counts of selected staff and units.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.presenter.ContactSelectFragPresenter;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * @Description: 通讯录选择主fragment
 */
@Route(path = "/base/contactselect")
public class ContactSelectFragment extends BaseFragment<ContactSelectFragPresenter, IContactSelectFragment> implements IContactSelectFragment {
    @BindView(R2.id.tv_has_selected)
    TextView tvHasSelected;

    /**
     * Each of these three lists is null if its key is missing from the arguments, and is passed to
     * the presenter as read.
     */
    private ArrayList<UnitInfo.Employee> unSelectableList;
    private ArrayList<UnitInfo.Employee> defaultSelectList;
    private ArrayList<UnitInfo.Employee> selectList;
    private String tenantId;
    /**
     * getBoolean falls back to false, so this is never null.
     */
    private Boolean enableGroup;

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        // The presenter must be configured before setSelectedNum, since the counts come from it.
        getPresenter().setConfig(unSelectableList, defaultSelectList, selectList);
        setSelectedNum();
        loadRootFragment(R.id.flt_container, ContactHomeFragment.newInstance(tenantId,enableGroup));
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        tenantId = bundle.getString("tenantId");
        unSelectableList = bundle.getParcelableArrayList("unselectablelist");
        defaultSelectList = bundle.getParcelableArrayList("default_select_list");
        selectList = bundle.getParcelableArrayList("select_list");
        enableGroup = bundle.getBoolean("enableGroup",false);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_select;
    }

    @Override
    protected IContactSelectFragment createView() {
        return this;
    }

    @Override
    protected ContactSelectFragPresenter createPresenter() {
        return new ContactSelectFragPresenter();
    }

    public SelectStatus getUserSelectedStatus(String employeeId, String userId) {
        return getPresenter().getUserSelectStatus(employeeId, userId);
    }

    @OnClick(R2.id.rlt_has_select)
    void onHasSelected(View view) {
        start(ContactHasFragment.newInstance());
    }

    @OnClick(R2.id.tv_ok)
    void onOKClick() {
        // The loading indicator is dismissed in onSelectUsers once the presenter reports back.
        showLoading();
        getPresenter().getSelectedUserList();
    }

    @Override
    public void onSelectUsers(boolean isSuccess, ArrayList<UnitInfo.Employee> employees, String msg) {
        dismissLoading();
        if (!isSuccess) {
            Toast(msg);
            return;
        }
        // If the activity does not implement IContactSelectActivity, the result is not delivered
        // anywhere.
        if (getActivity() instanceof IContactSelectActivity) {
            ((IContactSelectActivity) getActivity()).onUserResult(employees);
        }
    }

    public boolean isUnitSelected(String unitId) {
        return getPresenter().isUnitSelected(unitId);
    }

    public void selectUser(UnitInfo.Employee employee) {
        getPresenter().selectUser(employee);
    }

    public void selectAll(ArrayList<UnitEmployee> data) {
        getPresenter().selectAll(data);
    }

    public void unSelectAll(ArrayList<UnitEmployee> data) {
        getPresenter().unSelectAll(data);
    }

    public boolean isAllSelected(ArrayList<UnitEmployee> data) {
        return getPresenter().inAllSelect(data);
    }

    public void unSelectUser(UnitInfo.Employee employee) {
        getPresenter().unSelectUser(employee);
    }

    public void selectUnit(ContactMain.Unit unit) {
        getPresenter().selectUnit(unit);
    }

    public void unSelectUnit(ContactMain.Unit unit) {
        getPresenter().unSelectUnit(unit);
    }

    public void getSelectedList(ArrayList<ContactMain.Unit> units, ArrayList<UnitInfo.Employee> employees) {
        getPresenter().getSelectedList(units, employees);
    }

    @Override
    public void setSelectedNum() {
        int staffNum = getPresenter().getStaffNum();
        int unitNum = getPresenter().getUnitNum();
        // The format string takes the staff count first and the unit count second.
        tvHasSelected.setText(String.format(Utils.getString(R.string.base_has_select_num), staffNum, unitNum));
    }
}
