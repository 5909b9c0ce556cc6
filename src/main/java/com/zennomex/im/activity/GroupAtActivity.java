/*
 * Lets the user choose a group member to mention and returns that choice to the activity that
 * started it. onBindView reads the group id from the intent and then loads a
 * GroupMembersListFragment into flt_container. It passes the fragment a one-item list holding a
 * User whose id is the stored user id. The fragment reports back through the IGroupSelectAct
 * callbacks. A single member click, select-all, or the all-members click each set RESULT_OK with
 * an extra and finish. Tapping the header's right text calls updateArguments on the fragment.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.fragment.GroupMembersListFragment;

import java.util.ArrayList;

public class GroupAtActivity extends BaseActivity implements IGroupSelectAct {
    /**
     * Extra key for the group id, written by startActivityForResult and read back in readIntent.
     */
    public static final String EXTRA_TARGET_ID = "targetId";
    private String targetId;

    @BindView(R.id.header_bar)
    HeaderBar headerBar;

    private GroupMembersListFragment fragment;

    private String mUserId;

    /**
     * The caller receives the choice in onActivityResult under requestCode, as either an
     * "EXTRA_AT_LIST" list or an "EXTRA_AT_ALL" flag.
     */
    public static void startActivityForResult(Activity activity, String targetId, int requestCode) {
        Intent intent = new Intent(activity, GroupAtActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_at;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The id must be read first, because init passes targetId to the fragment.
        readIntent(getIntent());

        init();
    }

    private void readIntent(Intent intent) {
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
    }

    private void init() {
        // Falls back to an empty string when no user id has been stored.
        mUserId = SPConfig.getString("sp_userid", "");

        headerBar.setTvRightClickListener(this::onRightClick);

        IMGroupInfo.User user = new IMGroupInfo.User();
        user.setUserId(mUserId);
        ArrayList<IMGroupInfo.User> memberBeans = new ArrayList<>();
        memberBeans.add(user);
        fragment = GroupMembersListFragment.newInstance(targetId, false, false, false, true, true, memberBeans);
        loadRootFragment(R.id.flt_container, fragment);
    }

    private void onRightClick(View view) {
        // Relies on init having assigned fragment, which happens in onBindView before any header
        // click can arrive.
        fragment.updateArguments(false, true);
    }

    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> selectedInfos) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("EXTRA_AT_LIST", selectedInfos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDelete(IMGroupInfo.User user) {

    }

    @Override
    public void onItemClick(IMGroupInfo.User user) {
        // A member without a user id is rejected with a toast and the activity stays open, so that
        // tap produces no result.
        if (user.getUserId() == null) {
            Toast(Utils.getString(R.string.him_no_active));
            return;
        }
        // Wraps the single member in a list so that the result has the same EXTRA_AT_LIST shape as
        // onSelectAll.
        ArrayList<IMGroupInfo.User> selectedInfos = new ArrayList<>();
        selectedInfos.add(user);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("EXTRA_AT_LIST", selectedInfos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAllClick() {
        // Only a boolean extra, with no list, marks a choice of everyone rather than specific
        // members.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_AT_ALL", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGroupInfo(IMGroupInfo groupInfo) {
    }
}
