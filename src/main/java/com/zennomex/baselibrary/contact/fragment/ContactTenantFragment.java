/*
 * Shows a prepared list of contact beans in an ExpandableListView with every group expanded at
 * start. When a child of a company group is tapped, it pushes a ContactListFragment for that
 * company and department. The list arrives through the arguments Bundle set by newInstance.
 * onBindView reads it back before building the adapter, so the arguments must be set before the
 * view is bound.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.contact.adpter.ContactHomeAdapter;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public class ContactTenantFragment extends BaseFragment {
    private static final String EXTRA_CONTACTS = "contacts";
    @BindView(R2.id.lsv_contact)
    ExpandableListView expandableListView;

    private ArrayList<ContactBean> contactBeans = new ArrayList<>();
    private ContactHomeAdapter contactAdapter;

    /**
     * The list is stored as a Parcelable array list under EXTRA_CONTACTS, so ContactBean must be
     * Parcelable and readArguments must read the same key.
     */
    public static ContactTenantFragment newInstance(ArrayList<ContactBean> contactBeans) {
        ContactTenantFragment contactContactTenantFragment = new ContactTenantFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_CONTACTS, contactBeans);
        contactContactTenantFragment.setArguments(bundle);
        return contactContactTenantFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_tenant;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments are read first because init builds the adapter from contactBeans.
        readArguments();
        init();
    }

    private void readArguments() {
        contactBeans = getArguments().getParcelableArrayList(EXTRA_CONTACTS);
    }

    private void init() {
        //默认icon不显示
        expandableListView.setGroupIndicator(null);
        contactAdapter = new ContactHomeAdapter(getContext(), contactBeans);
        expandableListView.setAdapter(contactAdapter);
        expandableListView.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> onChildClick(parent, v, groupPosition, childPosition, id));
        // Expands groups 0 through contactBeans.size()-1, treating each bean as one group; with
        // three beans, groups 0, 1 and 2 open with animation.
        for (int i = 0; i < contactBeans.size(); i++) {
            expandableListView.expandGroup(i, true);
        }

    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // group type 1 is a company group
        if (contactAdapter.getGroupType(groupPosition) == 1) {
            // childPosition indexes the company's units list. For companies built by
            // ContactHomeFragPresenter, position 0 is the organization-structure entry, whose dept
            // id is never set, and position n is the nth unit path.
            ContactBean contactBean = contactBeans.get(groupPosition);
            ContactCompany contactCompany = contactBean.getContactCompany();
            String orgId = contactCompany.getOrganizationId();
            String deptId = contactCompany.getUnits().get(childPosition).getDeptId();
            start(ContactListFragment.newInstance(orgId, deptId));
        }
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true so the back press counts as handled once this fragment is popped.
        pop();
        return true;
    }

}
