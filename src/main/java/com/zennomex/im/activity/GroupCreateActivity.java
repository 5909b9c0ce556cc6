/*
 * Hosts a contact picker that either creates a group or invites employees into an existing one.
 * onBindView reads the intent extras and sets dark status-bar icons with keyboard handling. It
 * then loads the "/base/contactselect" fragment with the preselected employees, the unselectable
 * employees and the tenant id. The picker's choice arrives in onUserResult, which checks the count
 * for the current action and hands the employees to GroupCreateActPresenter. onGroupCreate handles
 * the outcome. The opEnable flag blocks a second submission until a failure or a rejected count
 * sets it again.
 */
package com.zennomex.im.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.presenter.GroupCreateActPresenter;

import java.util.ArrayList;

@Route(path = "/him/group_create_act")
public class GroupCreateActivity extends BaseActivity<GroupCreateActPresenter, IGroupCreateActivity> implements IContactSelectActivity, IGroupCreateActivity {

    /**
     * Values for the action extra. readIntent falls back to ACTION_CREATE when the extra is
     * missing.
     */
    public static final int ACTION_CREATE = 0;
    public static final int ACTION_INVITE = 1;


    private String tenantId;

    /**
     * 行为：{@link #ACTION_CREATE} {@link #ACTION_INVITE}
     */
    private int action;
    private IMGroupInfo groupInfo;

    /**
     * startActivity in this class never puts these two extras, so ownerUserId stays null and
     * fromIMBridge stays false unless another launcher supplies them.
     */
    private String ownerUserId;
    private boolean fromIMBridge = false;

    /**
     * Cleared when a submission starts and set again only when that submission is rejected or
     * fails.
     */
    private boolean opEnable = true;

    private ArrayList<UnitInfo.Employee> defaultEmployeeList;
    private ArrayList<UnitInfo.Employee> unSelectAbleList;

    public static void startActivity(Activity activity, String tenantId, ArrayList<UnitInfo.Employee> unSelectAbles, ArrayList<UnitInfo.Employee> selectedUsers, int action) {
        // The overload without group info. It stores a null groupInfo extra.
        startActivity(activity, tenantId, unSelectAbles, selectedUsers, action, null);
    }

    public static void startActivity(Activity activity, String tenantId, ArrayList<UnitInfo.Employee> unSelectAbles, ArrayList<UnitInfo.Employee> selectedUsers, int action, IMGroupInfo groupInfo) {
        Intent intent = new Intent(activity, GroupCreateActivity.class);
        intent.putExtra("tenantId", tenantId);
        intent.putExtra("action", action);
        intent.putExtra("groupInfo", groupInfo);
        intent.putParcelableArrayListExtra("default_select_list", selectedUsers);
        intent.putParcelableArrayListExtra("unselectablelist", unSelectAbles);
        // The launch has no request code, so a caller started this way does not receive the result
        // set in onGroupCreate.
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_group_create;
    }

    @Override
    protected GroupCreateActPresenter createPresenter() {
        return new GroupCreateActPresenter();
    }


    @Override
    protected IGroupCreateActivity createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent();

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // If the route yields no fragment, nothing is loaded into flt_container.
        BaseFragment baseFragment = (BaseFragment) ARouter.getInstance().build("/base/contactselect")
                .withParcelableArrayList("default_select_list", defaultEmployeeList)
                .withParcelableArrayList("unselectablelist", unSelectAbleList)
                .withString("tenantId", tenantId)
                .navigation();
        if (baseFragment != null) {
            loadRootFragment(R.id.flt_container, baseFragment);
        }
    }

    @Override
    public void onGroupCreate(boolean success, IMGroupInfo groupName, String errorMsg) {
        // The loading indicator is dismissed for both outcomes.
        dismissLoading();
        if (!success) {
            // Re-enabling on failure lets the user submit again. On success the flag stays cleared
            // because the activity finishes.
            opEnable = true;
            Toast(errorMsg);
            return;
        }

        // Opens the new group's conversation unless the activity was launched with fromIMBridge.
        if (!fromIMBridge) {
            HandIM.getInstance().startConversation(this,
                    groupName.getId(),
                    groupName.getName(),
                    2,
                    null);
        }
        Intent intent = new Intent();
        intent.putExtra("GROUP_INFO", groupName);
        // Returns the group under GROUP_INFO with the custom result code 239.
        setResult(239, intent);
        finish();
    }

    private void readIntent() {
        tenantId = getIntent().getStringExtra("tenantId");
        // A missing tenant id becomes an empty string, so the fragment and the presenter always
        // receive a non-null value.
        tenantId = tenantId == null ? "" : tenantId;
        action = getIntent().getIntExtra("action", ACTION_CREATE);
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        ownerUserId = getIntent().getStringExtra("ownerUserId");
        fromIMBridge = getIntent().getBooleanExtra("fromIMBridge", false);
        defaultEmployeeList = getIntent().getParcelableArrayListExtra("default_select_list");
        unSelectAbleList = getIntent().getParcelableArrayListExtra("unselectablelist");
    }

    @Override
    public void onUserResult(ArrayList<UnitInfo.Employee> employees) {
        // Ignores further results while a submission is in progress. If action matches neither
        // constant, nothing is sent and the flag stays cleared, so later results are ignored too.
        if (!opEnable)
            return;
        opEnable = false;
        if (action == ACTION_CREATE) {

            // Creating a group needs at least two employees. A list of 1 shows the limit toast and
            // re-enables submission, while a list of 2 goes on to createGroup.
            if (employees.size() <= 1) {
                Toast(Utils.getString(R.string.him_limit_create_tip));
                opEnable = true;
                return;
            }
            showLoading();
            getPresenter().createGroup(employees, tenantId, ownerUserId);

        } else if (action == ACTION_INVITE) {
            // Inviting needs at least one employee. An empty list shows the invite toast and
            // re-enables submission.
            if (employees.size() == 0) {
                Toast(Utils.getString(R.string.him_limit_invite_tip));
                opEnable = true;
                return;
            }
            showLoading();
            getPresenter().invite2Group(employees, tenantId, groupInfo);
        }
    }

}
