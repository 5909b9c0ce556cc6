/*
 * Shows one organisational unit's sub-units and employees as a checkable list, with a breadcrumb
 * trail of the unit path above it. The arguments supply a tenant and a unit id. init asks the
 * presenter for that unit, and onUnitInfo refills the mUnitEmployees list that the adapter
 * renders, then rebuilds the breadcrumb from the returned unit path. Row checks and the select-all
 * box go to selection helpers such as selectUser and selectAll. Tapping a sub-unit row, tapping a
 * breadcrumb entry and pressing back each start another getUnitInfo load, so this one fragment
 * moves up and down the unit tree.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.adpter.UnitEmpSelectAdapter;
import com.zennomex.baselibrary.contact.presenter.ContactListFragPresenter;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.WatermarkView;

import java.util.ArrayList;

/**
 * @Description: 联系人部门和人员列表fragment
 */
public class ContactListFragment extends BaseContactSelectFragment<ContactListFragPresenter, IContactListFragment> implements IContactListFragment {
    private static final String TAG = "ContactListFragment";
    @BindView(R2.id.hscrollview_contact_nav)
    HorizontalScrollView horizontalScrollView;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.lyt_nav_container)
    LinearLayout lytNavContainer;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.ckb)
    CheckBox ckbAll;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old rows.
     */
    private ArrayList<UnitEmployee> mUnitEmployees = new ArrayList<>();
    private UnitEmpSelectAdapter unitEmpSelectAdapter;
    private String tenantId;
    private String deptId;
    /**
     * Unit path from the top down, whose last entry is the unit now shown. It stays null until the
     * first successful load, so back pops the fragment before then.
     */
    private ArrayList<ContactMain.Unit> mUnits;

    /**
     * The dept id is stored under the key "unitId", and readArguments reads that same key back.
     */
    public static ContactListFragment newInstance(String tenantId, String deptId) {
        ContactListFragment fragment = new ContactListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tenantId", tenantId);
        bundle.putString("unitId", deptId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        init();
    }

    private void readArguments() {
        // Needs arguments set through newInstance; with none, bundle is null and the reads below
        // throw.
        Bundle bundle = getArguments();
        tenantId = bundle.getString("tenantId");
        deptId = bundle.getString("unitId");
    }

    private void init() {
        headerBar.setOnBackClickListener(v -> onBackPressedSupport());
        // A static field, so the tenant is set for watermark views across the app, not just this
        // screen.
        WatermarkView.tenantId = tenantId;
        unitEmpSelectAdapter = new UnitEmpSelectAdapter(getContext(), mUnitEmployees);
        unitEmpSelectAdapter.setView(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(unitEmpSelectAdapter);
        // The loading indicator stays up until onUnitInfo dismisses it, on both success and
        // failure.
        showLoading();
        getPresenter().getUnitInfo(tenantId, deptId);
        unitEmpSelectAdapter.setOnCheckClickListener(this::onCheckClick);
    }

    /**
     * Each row carries either an employee or a unit. The employee branches are tested first, so a
     * row with both is handled as an employee. The select-all box is resynced after every change.
     */
    public void onCheckClick(int position, boolean checked) {
        UnitInfo.Employee employee = mUnitEmployees.get(position).getEmployee();
        ContactMain.Unit unit = mUnitEmployees.get(position).getUnit();
        if (employee != null && checked) {
            selectUser(employee.getUserId(), employee.getEmployeeId(), employee.getEmployeeNum(), employee.getName(), employee.getAvatar());
        } else if (employee != null && !checked) {
            unSelectUser(employee.getUserId(), employee.getEmployeeId());
        } else if (unit != null && checked) {
            selectUnit(unit.getUnitId(), unit.getUnitName(), unit.getTotalStaffNumber());
        } else if (unit != null && !checked) {
            unSelectUnit(unit.getUnitId());
        }
        ckbAll.setChecked(isAllSelected(mUnitEmployees));
    }

    @OnClick(R2.id.ckb)
    void onCheckAllClick() {
        // By the time this runs the click has already toggled the box, so isChecked gives the new
        // state.
        if (ckbAll.isChecked()) {
            selectAll(mUnitEmployees);
        } else {
            unSelectAll(mUnitEmployees);
        }
        // A full refresh is needed because select-all or unselect-all may change the check state
        // of every row.
        unitEmpSelectAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索
     */
    @OnClick(R2.id.rlt_search)
    void onRltSearch(View view) {
        start(ContactSearchFragment.newInstance(tenantId));
    }

    @Override
    public void onUnitInfo(boolean isSuccess, UnitInfo unitInfo, String msg) {
        dismissLoading();
        // On failure only a toast is shown; the current rows and breadcrumb stay as they were.
        if (!isSuccess) {
            Toast(msg);
            return;
        }
        headerBar.setTitle(unitInfo.getCurrentUnitName());
        ArrayList<UnitEmployee> datas = getPresenter().getUnitEmployees(unitInfo);
        mUnitEmployees.clear();
        mUnitEmployees.addAll(datas);
        unitEmpSelectAdapter.notifyDataSetChanged();
        // The item click listener is attached only here, so rows do not navigate until the first
        // load succeeds.
        unitEmpSelectAdapter.setOnItemClickListener(this::onItemClick);
        ckbAll.setChecked(isAllSelected(mUnitEmployees));
        onNaveBar(unitInfo.getUnitInfos(), msg);
    }

    public void onItemClick(int position) {
        UnitEmployee unitEmployee = mUnitEmployees.get(position);
        if (unitEmployee.getUnit() != null) {
            // A unit that is already selected is not opened, so tapping a checked unit row does
            // nothing.
            if (isUnitSelected(unitEmployee.getUnit().getUnitId())) {
                return;
            }
            showLoading();
            getPresenter().getUnitInfo(tenantId, unitEmployee.getUnit().getUnitId());
        } else {
            //员工点击
            unitEmployee.getEmployee();
        }
    }

    private void onNaveBar(ArrayList<ContactMain.Unit> datas, String msg) {
        this.mUnits = datas;
        // The close button appears only when the path holds more than one unit, that is, below the
        // top level.
        headerBar.setCloseVisibility(datas.size() > 1);
        // The trail is rebuilt from scratch on each load: a root label, then an arrow and a label
        // per unit.
        lytNavContainer.removeAllViews();
        TextView tvTitle = new TextView(getContext());
        tvTitle.setTextSize(14);
        tvTitle.setTextColor(getResources().getColor(R.color.global_system_color));
        tvTitle.setText(Utils.getString(R.string.base_contact_address) + "  ");
        // The root label acts like back, going up one level or popping the fragment.
        tvTitle.setOnClickListener(v -> onBackPressedSupport());
        lytNavContainer.addView(tvTitle);
        // For a path [A, B, C] this builds root › A › B › C, with C in grey as the current unit
        // and the others in the system colour.
        for (int i = 0; i < mUnits.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.base_right_arrow);
            lytNavContainer.addView(imageView);
            ContactMain.Unit data = mUnits.get(i);
            TextView tv = new TextView(getContext());
            tv.setTextSize(14);
            if (i == mUnits.size() - 1) {
                tv.setTextColor(getResources().getColor(R.color.gray_9b));
            } else {
                tv.setTextColor(getResources().getColor(R.color.global_system_color));
            }
            tv.setText("  " + data.getUnitName() + "  ");
            // The tag carries the unit id that onUnitClick reads back.
            tv.setTag(data.getUnitId());
            lytNavContainer.addView(tv);
            tv.setOnClickListener(v -> onUnitClick(v));
        }
        // Posted so the scroll runs after the new labels are laid out, which leaves the deepest
        // unit in view.
        new Handler(Looper.getMainLooper()).post(() -> horizontalScrollView.fullScroll(View.FOCUS_RIGHT));
    }

    /**
     * Selections can change on other screens such as search, so the rows and the select-all box
     * are refreshed when this screen shows again.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (unitEmpSelectAdapter != null) {
            unitEmpSelectAdapter.notifyDataSetChanged();
        }
        ckbAll.setChecked(isAllSelected(mUnitEmployees));
    }

    /**
     * Tapping the current (last) label reloads that same unit.
     */
    private void onUnitClick(View view) {
        String unitId = (String) view.getTag();
        showLoading();
        getPresenter().getUnitInfo(tenantId, unitId);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_list;
    }

    @Override
    protected IContactListFragment createView() {
        return this;
    }

    @Override
    protected ContactListFragPresenter createPresenter() {
        return new ContactListFragPresenter();
    }

    /**
     * Back goes to the parent unit, which is the second-to-last path entry: with [A, B, C] it
     * loads B. With one unit or none it pops. It always returns true, so the event is consumed.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mUnits != null && mUnits.size() > 1) {
            String unitId = mUnits.get(mUnits.size() - 2).getUnitId();
            showLoading();
            getPresenter().getUnitInfo(tenantId, unitId);
        } else {
            pop();
        }
        return true;
    }
}
