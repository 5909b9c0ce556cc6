/*
 * Entry page of the contact picker: an expandable list of contact groups for one tenant.
 * newInstance stores the tenant id and group flag in the arguments. onBindView reads them, wires
 * the adapter and click handlers, then asks ContactHomeFragPresenter for the main list, which
 * comes back in onMainContactList. The group type decides what a tap does: type 0 entries open the
 * other-tenant page or the group page, and type 1 company groups open a department list. Checkbox
 * taps on frequent contacts select or unselect them through the inherited selection methods.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.contact.adpter.ContactHomeAdapter;
import com.zennomex.baselibrary.contact.presenter.ContactHomeFragPresenter;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * 联系人首页
 */
public class ContactHomeFragment extends BaseContactSelectFragment<ContactHomeFragPresenter, IContactHomeFragment>
        implements IContactHomeFragment {
    private static final String TAG             = "ContactHomeFragment";
    private static final String ARG_TENANT_ID   = "arg_tenant_id";
    private static final String ARG_ENABLE_GROUP = "arg_enable_group";

    @BindView(R2.id.lsv_contact)
    ExpandableListView         lsvContact;
    private String                     mTenantId;
    private boolean                    enableGroup;
    private ContactHomeAdapter contactHomeAdapter;
    private ArrayList<ContactBean>     contactBeans=new ArrayList<>();

    public static ContactHomeFragment newInstance(String tenantId,Boolean enableGroup) {
        ContactHomeFragment fragment = new ContactHomeFragment();
        Bundle bundle=new Bundle();
        // An empty tenant id is not stored, so readParameters reads null; a null flag is also left
        // out and reads as false.
        if (!StringUtils.isEmpty(tenantId)) {
            bundle.putString(ARG_TENANT_ID, tenantId);
        }
        if (enableGroup != null) {
            bundle.putBoolean(ARG_ENABLE_GROUP, enableGroup);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Runs first so the presenter has the tenant id before the list request below.
        readParameters();
        getPresenter().setTenantId(mTenantId);
        // A null group indicator removes the list's default expand arrow.
        lsvContact.setGroupIndicator(null);
        // The adapter gets the same list object that onMainContactList later refills, so
        // notifyDataSetChanged there shows the new data.
        contactHomeAdapter=new ContactHomeAdapter(getContext(),contactBeans);
        contactHomeAdapter.setView(this);
        lsvContact.setAdapter(contactHomeAdapter);
        lsvContact.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));
        lsvContact.setOnChildClickListener((parent, v, groupPosition, childPosition, id)
                -> onChildClick(parent, v, groupPosition, childPosition, id));
        // Requested only after the adapter is set, because the callback notifies it.
        getPresenter().getMainContactList();
        contactHomeAdapter.setOnExCheckClickListener((groupPosition, position, checked) -> onCheckClick(groupPosition, position, checked));
    }

    public void onCheckClick(int groupPosition, int position, boolean checked) {
        // Expects the group at groupPosition to carry frequent contacts; position indexes its
        // oftenContacts list.
        OftenContact oftenContact = contactBeans.get(groupPosition).getContactOften().getOftenContacts().get(position);
        if (checked) {
            selectUser(oftenContact.getUserId(),oftenContact.getEmployeeId(),
                    oftenContact.getEmployeeNum(),oftenContact.getNickName(),oftenContact.getImageUrl());
        } else {
            unSelectUser(oftenContact.getUserId(),oftenContact.getEmployeeId());
        }
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only type 0 groups act on a group tap; all other types fall through.
        if (contactBeans.get(groupPosition).getType() == 0) {
            ContactOther contactOther=contactBeans.get(groupPosition).getContactOther();
            if (contactOther.getCode() == ContactOther.CODE.CODE_OTHER_TENANT) {
                // Opens the tenant page with the other-tenant data the presenter holds.
                start(ContactTenantFragment.newInstance(getPresenter().getOtherTenantContactBeans()));
            } else if (contactOther.getCode() == ContactOther.CODE.CODE_MY_GROUP) {
                // Opens the route with the tenant id and action 1, using request code 1 so the
                // result returns to the hosting activity.
                ARouter.getInstance().build("/him/mygroup")
                        .withString("extra_tenant_id", mTenantId)
                        .withInt("extra_action", 1)
                        .navigation(getActivity(), 1);
            }
        }
        // Returning false lets ExpandableListView still handle the tap and toggle the group.
        return false;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (contactBeans.get(groupPosition).getType() == 1) {
            ContactCompany.Dept dept = contactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
            // The department list is opened with the group's organization id and the tapped
            // department's id.
            start(ContactListFragment.newInstance(contactBeans
                    .get(groupPosition).getContactCompany().getOrganizationId(), dept.getDeptId()));
        }
        return false;
    }

    @OnClick(R2.id.rlt_search)
    void onRltSearch(View v) {
        start(ContactSearchFragment.newInstance(mTenantId));
    }

    private void readParameters() {
        Bundle bundle = getArguments();
        // Defaults are null for the tenant id and false for grouping; the bundle is expected
        // because newInstance always sets one.
        mTenantId = bundle.getString(ARG_TENANT_ID, null);
        enableGroup = bundle.getBoolean(ARG_ENABLE_GROUP, false);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_home;
    }

    @Override
    protected ContactHomeFragPresenter createPresenter() {
        return new ContactHomeFragPresenter();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The adapter is null until onBindView; redrawing on each return to view refreshes check
        // states after selections made on other pages.
        if (contactHomeAdapter!=null){
            contactHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    protected IContactHomeFragment createView() {
        return this;
    }

    @Override
    public void onMainContactList(boolean isSuccess, ArrayList<ContactBean> contactBeans, String message) {
        // A failed load leaves the current list untouched, and the message is not shown.
        if (!isSuccess) {
            return;
        }
        this.contactBeans.clear();
        // With grouping on, a type 0 "my group" entry goes first, followed by a type 3 separator
        // only when the server list has entries: 2 server groups give 4 groups in all, and an
        // empty server list gives 1.
        if (enableGroup) {
            ContactBean contactBean = new ContactBean();
            contactBean.setType(0);
            ContactOther contactOther = new ContactOther();
            contactOther.setCode(ContactOther.CODE.CODE_MY_GROUP);
            contactOther.setTitle(Utils.getString(R.string.base_my_group));
            contactOther.setResIcon(R.drawable.contact_icon_mygroup);
            contactBean.setContactOther(contactOther);
            this.contactBeans.add(contactBean);
            if (contactBeans != null && contactBeans.size() > 0) {
                ContactBean separator = new ContactBean();
                separator.setType(3);
                this.contactBeans.add(separator);
            }
        }
        this.contactBeans.addAll(contactBeans);
        contactHomeAdapter.notifyDataSetChanged();
        // Expands every group with animation, walking from last to first.
        for (int i=this.contactBeans.size()-1;i>=0;i--){
            lsvContact.expandGroup(i,true);
        }
    }
}
