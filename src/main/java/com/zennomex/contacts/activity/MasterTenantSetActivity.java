/*
 * Lets the user pick one tenant as master from a list received through the intent. A click on a
 * non-master row updates the flags locally at once and remembers the old master's index. It then
 * asks the presenter to set the master on the server. The onMasterSet callback either restores the
 * old flags, or posts a sticky MasterTenantUpdateEvent and closes after 300 ms. When the master
 * changed, the mutated list goes back as the activity result.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.OnItemClickListener;
import com.zennomex.contacts.adapter.TenantSetAdapter;
import com.zennomex.contacts.presenter.MasterTenantSetPresenter;

import java.util.ArrayList;

public class MasterTenantSetActivity extends BaseActivity<MasterTenantSetPresenter, IMasterTenantSetActivity> implements IMasterTenantSetActivity {

    /**
     * Key for both the incoming list extra and the returned result extra.
     */
    public final static String TENANT_USER_INFOS = "tenant_user_infos";
    @BindView(R2.id.rcv_tenants)
    RecyclerView rcvTenants;

    private TenantSetAdapter tenantSetAdapter;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Index of the master before the latest click, read by onMasterSet to restore it on failure; 0
     * when no master was found.
     */
    int lastMasterTenant = 0;
    /**
     * Holds the last onMasterSet outcome and decides whether a back press returns the list.
     */
    private boolean masterTenantChange = false;

    /**
     * Uses request code 1; the caller gets RESULT_OK with the list only when the master changed.
     */
    public static void startActivity(Activity activity, ArrayList<TenantUserInfo> tenantUserInfos) {
        Intent intent = new Intent(activity, MasterTenantSetActivity.class);
        intent.putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_master_tenant_set;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState) {
        // The list must be read before init, because the adapter is built over it.
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        tenantUserInfos = intent.getParcelableArrayListExtra(TENANT_USER_INFOS);
    }

    private void init() {
        // The adapter holds this same list, so flag changes made in place show after
        // notifyDataSetChanged.
        tenantSetAdapter = new TenantSetAdapter(this, tenantUserInfos);
        rcvTenants.setLayoutManager(new LinearLayoutManager(this));
        rcvTenants.setAdapter(tenantSetAdapter);
        tenantSetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TenantUserInfo selectedTenant = tenantUserInfos.get(position);
                // A click on the row that is already master (flag 1) sends no request.
                if (selectedTenant.getMasterOrganization() != 1) {
                    showLoading();
                    //设置老的主租户
                    lastMasterTenant = setUnMasterTenant();
                    selectedTenant.setMasterOrganization(1);
                    tenantSetAdapter.notifyDataSetChanged();
                    //设置后台主租户
                    getPresenter().setMasterTenant(selectedTenant.getTenantId());
                }
            }
        });
    }

    /**
     * Clears the first entry whose flag is 1 and returns its index, or 0 if none is flagged.
     * Example: flags [0,1,0] become [0,0,0] and the method returns 1.
     */
    private int setUnMasterTenant() {
        for (int i = 0; i < tenantUserInfos.size(); i++) {
            if (tenantUserInfos.get(i).getMasterOrganization() == 1) {
                tenantUserInfos.get(i).setMasterOrganization(0);
                return i;
            }
        }
        return 0;
    }


    @Override
    public void onMasterSet(boolean success,String errorMsg,String lastTenantName) {
        dismissLoading();
        masterTenantChange = success;
        if (!success) {
            Toast(errorMsg);
            // On failure the only flagged row is the optimistic new master, so this clears it
            // before the old one is restored. Example: old master 2, click on row 0 gives [1,0,0];
            // this gives [0,0,0], then the next line gives [0,0,1].
            setUnMasterTenant();
            tenantUserInfos.get(lastMasterTenant).setMasterOrganization(1);
            tenantSetAdapter.notifyDataSetChanged();
        } else {
            // Posted sticky so that subscribers registering later still receive the new master.
            RxBus.get().postSticky(new MasterTenantUpdateEvent(lastTenantName));
            // Closes through onBackPressedSupport, so the result is set before finishing.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressedSupport();
                }
            }, 300);
        }

    }

    @Override
    public void onBackPressedSupport() {
        // No result is set when the master did not change, so the caller does not get RESULT_OK.
        if (masterTenantChange) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }


    @Override
    protected MasterTenantSetPresenter createPresenter() {
        return new MasterTenantSetPresenter();
    }

    @Override
    protected IMasterTenantSetActivity createView() {
        return this;
    }
}
