/*
 * Shows one switch that adds a contact to, or removes it from, the frequent contacts stored in the
 * local greenDAO database under the user id kept at sp_userid. It also reports a changed state
 * back to the caller. readIntent loads the tenant, employee and user details and sets the switch's
 * starting state. onBindView then reads the owner id and installs a listener whose toggles write
 * or delete the row at once. On back, a result is set only if the final state differs from the
 * starting one.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.DaoSession;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;

import org.greenrobot.greendao.query.QueryBuilder;

public class OftenContactSetActivity extends BaseActivity {

    private static final String EXTRA_USER_INFO = "userInfo";
    private static final String EXTRA_EMPLOYEE_ID = "employeeId";
    private static final String EXTRA_TENANT_ID_LIST = "tenant_id_list";
    private static final String TAG = "OftenContactSetActivity";
    private static final String EXTRA_OPENED = "opened";
    private static final String EXTRA_TENANT_ID = "tenantId";
    @BindView(R2.id.switch_often)
    SwitchView switchOften;
    private String tenantId;
    private String employeeId;
    private String ownerId;
    /**
     * opened is the state the caller passed in, while changeOpen tracks the latest toggle; the two
     * are compared on back.
     */
    private boolean opened;
    private boolean changeOpen;
    private DaoSession mDaoSession;
    private String tenantIdList;
    private UserInfo userInfo;


    public static void startActivity(Activity activity, String tenantId, String tenantIdList, String employeeId, UserInfo userInfo, boolean open) {
        Intent intent = new Intent(activity, OftenContactSetActivity.class);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_TENANT_ID_LIST, tenantIdList);
        intent.putExtra(EXTRA_EMPLOYEE_ID, employeeId);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_OPENED, open);
        // The request code is fixed at 1, so a caller tells this result apart by that code.
        activity.startActivityForResult(intent, 1);
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // Read before any toggle can fire, so every saved or deleted row carries this owner id,
        // which is an empty string when nothing is stored.
        ownerId = SPConfig.getString("sp_userid", "");
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        switchOften.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                changeOpen = true;
                // Each toggle writes to the database immediately, and leaving without toggling
                // writes nothing.
                saveOftenContact();
                view.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                changeOpen = false;
                removeOftenContact();
                view.setOpened(false);
            }
        });
    }

    private void saveOftenContact() {
        OftenContact oftenContact = new OftenContact();
        oftenContact.setOwnerId(ownerId);
        oftenContact.setTenantId(tenantId);
        oftenContact.setTenantIdList(tenantIdList);
        oftenContact.setEmployeeId(employeeId);
        // The employee id and user id here are the values that readIntent already replaced with
        // their Utils.de results.
        oftenContact.setUserId(userInfo.getUserId());
        oftenContact.setGender(userInfo.getGender());
        oftenContact.setImageUrl(userInfo.getImageUrl());
        oftenContact.setNickName(userInfo.getNickName());
        oftenContact.setPhone(userInfo.getPhone());
        mDaoSession.getOftenContactDao().insertOrReplace(oftenContact);
    }

    private void removeOftenContact() {
        QueryBuilder<OftenContact> queryBuilder = mDaoSession.getOftenContactDao().queryBuilder();
        // Matches on employee, tenant and owner together, so only this owner's entry for this
        // employee in this tenant is removed. greenDAO's unique returns null when nothing matches,
        // which is skipped, and it throws if several rows match.
        queryBuilder.where(OftenContactDao.Properties.EmployeeId.eq(employeeId),
                OftenContactDao.Properties.TenantId.eq(tenantId),
                        OftenContactDao.Properties.OwnerId.eq(ownerId)
                );
        OftenContact oftenContact = queryBuilder.build().unique();
        if (oftenContact != null) {
            mDaoSession.getOftenContactDao().deleteByKey(oftenContact.getId());
        }
    }

    private void readIntent(Intent intent) {
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        tenantIdList = intent.getStringExtra(EXTRA_TENANT_ID_LIST);
        employeeId = intent.getStringExtra(EXTRA_EMPLOYEE_ID);
        userInfo = intent.getParcelableExtra(EXTRA_USER_INFO);
        opened = intent.getBooleanExtra(EXTRA_OPENED, false);
        switchOften.setOpened(opened);
        // Both fields start equal, so backing out without a toggle sets no result.
        changeOpen = opened;
        // employeeId and the user id are replaced by their Utils.de results, using a fixed second
        // argument. Both the stored row and the delete query use these replaced values.
        employeeId = Utils.de(employeeId, "hipspfm");
        String userId= Utils.de(userInfo.getUserId(), "hipspfm");
        // userInfo is changed in place, so saveOftenContact reads the replaced user id.
        userInfo.setUserId(userId);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_often_set;
    }

    @Override
    public void onBackPressedSupport() {
        // Toggling on and then off again leaves changeOpen equal to opened, so no result is set
        // even though a row was written and then removed.
        if (opened != changeOpen) {
            Intent data = new Intent();
            // Under the key "open", the caller receives the final state of the switch.
            data.putExtra("open", changeOpen);
            setResult(RESULT_OK, data);
        }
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
