/*
 * Shows a list of frequent contacts passed in by the caller and opens an employee page when one is
 * tapped. startActivity puts the list into the intent as a serializable extra. onBindView sets up
 * the adapter over mOftenContacts, and then readIntent fills that list and refreshes the view. No
 * presenter is used, so createPresenter and createView return null.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.OftenContactsAdapter;
import com.zennomex.contacts.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;

public class OftenContactListActivity extends BaseActivity {

    private static final String OFTEN_CONTACTS = "oftenContacts";
    @BindView(R2.id.rv_often_contact)
    RecyclerView rvOftenContact;
    /**
     * Shared with the adapter and refilled in place, so the adapter sees the changes after
     * notifyDataSetChanged.
     */
    private ArrayList<OftenContact> mOftenContacts = new ArrayList<>();
    private OftenContactsAdapter adapter;

    public static void startActivity(Activity activity, ArrayList<OftenContact> oftenContacts) {
        Intent intent = new Intent(activity, OftenContactListActivity.class);
        intent.putExtra(OFTEN_CONTACTS, oftenContacts);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_often_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        adapter = new OftenContactsAdapter(mOftenContacts, this);
        rvOftenContact.setLayoutManager(new LinearLayoutManager(this));
        rvOftenContact.setAdapter(adapter);
        adapter.setItemClickListener(new RecyclerViewItemClickListener<OftenContact>() {
            @Override
            public void onItemClick(OftenContact oftenContact) {
                // The ids and the nickname come from the tapped entry, and the last argument is
                // always false from this screen.
                EmployeeActivity.startActivity(OftenContactListActivity.this,
                        oftenContact.getUserId(),
                        oftenContact.getTenantId(),
                        oftenContact.getEmployeeId(), oftenContact.getNickName(), false);
            }
        });
        // Must run after the adapter exists, because readIntent ends with
        // adapter.notifyDataSetChanged.
        readIntent();
    }

    private void readIntent() {
        mOftenContacts.clear();
        mOftenContacts.addAll((ArrayList<OftenContact>) getIntent().getSerializableExtra(OFTEN_CONTACTS));
        // Removes only the first entry whose owner id is the literal "empty" and then stops. An
        // entry with a null owner id is kept, since equals is called on the constant.
        for (int i=0;i<mOftenContacts.size();i++){
            if ("empty".equals(mOftenContacts.get(i).getOwnerId())){
                mOftenContacts.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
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
