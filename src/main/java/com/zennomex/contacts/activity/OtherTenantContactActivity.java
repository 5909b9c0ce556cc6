/*
 * Lists the contact groups passed in by the caller in an expandable list, with all groups
 * expanded, and opens the contact page for a department when one of its rows is tapped. init
 * copies the parcelable list into contactBeans, which backs ContactAdapter. The child click
 * listener maps a tap back to that list to find the organization and department ids.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherTenantContactActivity extends BaseActivity {

    private static final String TAG = "OtherTenantContactActiv";
    private static final String EXTRA_CONTACTS = "contacts";
    @BindView(R2.id.lsv_contact)
    ExpandableListView expandableListView;
    private ContactAdapter contactAdapter;
    private ArrayList<ContactBean> contactBeans = new ArrayList<>();
    /**
     * Created as a field initializer, but it reads contactAdapter only when a click arrives, which
     * is after init has created the adapter.
     */
    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int children, int childPosition, long l) {
            // Despite its name, children receives the group position from ExpandableListView, so
            // it indexes contactBeans directly.
            int groupType = contactAdapter.getGroupType(children);
            // group type 1 holds a company with its departments
            if (groupType == 1) {
                ContactCompany contactCompany = contactBeans.get(children).getContactCompany();
                List<ContactCompany.Dept> depts = contactCompany.getUnits();
                // childPosition picks the department from getUnits, so the adapter's child rows
                // for this group must follow that list's order.
                ContactActivity.startActivity(OtherTenantContactActivity.this, contactCompany.getOrganizationId(), depts.get(childPosition).getDeptId());
            }
            // Returning false leaves the click unhandled, so ExpandableListView goes on with its
            // own handling.
            return false;
        }
    };

    public static void startActivity(Activity activity, ArrayList<ContactBean> contactBeans) {
        Intent intent = new Intent(activity, OtherTenantContactActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CONTACTS, contactBeans);
        activity.startActivity(intent);
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Passing null removes the default expand indicator from the group rows.
        expandableListView.setGroupIndicator(null);
        ArrayList<ContactBean> contacts = getIntent().getParcelableArrayListExtra(EXTRA_CONTACTS);
        contactBeans.clear();
        contactBeans.addAll(contacts);
        contactAdapter = new ContactAdapter(this, contactBeans);
        expandableListView.setAdapter(contactAdapter);
        expandableListView.setOnChildClickListener(onChildClickListener);
        // Each group is expanded with animation right after the adapter is set, so the list opens
        // fully expanded.
        for (int i = 0; i < contactBeans.size(); i++) {
            expandableListView.expandGroup(i, true);
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_other_tenant;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
