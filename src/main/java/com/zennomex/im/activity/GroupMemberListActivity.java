/*
 * Shows one group's member list inside GroupMembersListFragment and handles member taps and the
 * header's right-icon menu. The fragment reports the group info back through onGroupInfo. That
 * call stores the info and decides whether the menu icon is enabled. The menu then offers inviting
 * members to everyone, and removing members only to the group creator. With forSearch set, tapping
 * a member opens that member's message history instead of the contact detail, and the menu stays
 * disabled.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.fragment.GroupMembersListFragment;

import java.util.ArrayList;

public class GroupMemberListActivity extends BaseActivity implements IGroupSelectAct {

    /**
     * Shortcut that opens the list in normal mode, with forSearch false.
     */
    public static void startActivity(Activity activity, String targetId) {
        startActivity(activity, targetId, false);
    }

    /**
     * The extras written here under "targetId" and "forSearch" are the ones readIntent() reads
     * back.
     */
    public static void startActivity(Activity activity, String targetId, boolean forSearch) {
        Intent intent = new Intent(activity, GroupMemberListActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("forSearch", forSearch);
        activity.startActivity(intent);
    }

    @BindView(R.id.header_bar)
    HeaderBar headerBar;
    private GroupMembersListFragment fragment;
    private String mTargetId;
    private String mUserId;
    private BottomSheetListDialog bottomSheetListDialog;
    private boolean forSearch;
    /**
     * Holds the last group info from onGroupInfo. onMenuClick uses it to check whether the current
     * user created the group.
     */
    private IMGroupInfo imGroupInfo;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_members;
    }

    /**
     * readIntent() must run first, because the fragment is created with mTargetId and onItemClick
     * depends on forSearch.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
        fragment = GroupMembersListFragment.newInstance(mTargetId, true);
        loadRootFragment(R.id.flt_container, fragment);
    }

    private void init() {
        // The menu icon starts disabled; onGroupInfo enables it once the group info shows the user
        // may invite.
        headerBar.setIvRightIconEnable(false);
        // If no user id is stored, mUserId falls back to the empty default and fails the creator
        // checks against any non-empty creator id.
        mUserId = SPConfig.getString("sp_userid", "");
        headerBar.setIvRightClickListener(this::onMenuClick);
    }

    private void onMenuClick(View view) {
        // Does nothing until the fragment has loaded the group info, so the dialog is never built
        // without data.
        if (fragment.getIMGroupInfo() == null) {
            return;
        }
        final String[] strings = {Utils.getString(R.string.base_invite_new_member),
                Utils.getString(R.string.base_delete_members)};
        final String[] noCreatorStrings = {Utils.getString(R.string.base_invite_new_member)};

        // The creator, whose mUserId equals getCreatedBy(), gets two entries: invite and delete.
        // Everyone else gets only invite, so position 1 can only be chosen by the creator.
        bottomSheetListDialog = new BottomSheetListDialog(this,
                mUserId.equals(imGroupInfo.getCreatedBy()) ? strings : noCreatorStrings, this::onMenuItemClick);
        bottomSheetListDialog.show();
    }

    /**
     * Position 0 opens GroupCreateActivity with the fragment's current members, tenant id and
     * group info. Position 1 opens member removal for this group.
     */
    private void onMenuItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        bottomSheetListDialog.dismiss();
        if (position == 0) {
            ArrayList<UnitInfo.Employee> list = fragment.getGroupList();
            GroupCreateActivity.startActivity(this, fragment.getTenantId(), list, null,
                    1, fragment.getIMGroupInfo());
        } else if (position == 1) {
            MemberRemoveActivity.startActivity(this, mTargetId);
        }
    }


    private void readIntent(Intent intent) {
        mTargetId = intent.getStringExtra("targetId");
        forSearch = intent.getBooleanExtra("forSearch", false);
    }

    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> users) {

    }

    @Override
    public void onItemClick(IMGroupInfo.User user) {
        // In search mode, the tap opens that member's message history in this group and skips the
        // contact page.
        if (forSearch) {
            MemberHistoryActivity.startActivity(this, mTargetId, user);
            return;
        }
        // Members with a user id are routed to the contact detail by userId. Otherwise the
        // employeeId is sent. Both routes carry the name and the extra_from_im flag.
        if (user.getUserId() != null) {
            ARouter.getInstance().build("/contact/employeedetail")
                    .withString("userId", user.getUserId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
        } else {
            ARouter.getInstance().build("/contact/employeedetail")
                    .withString("employeeId", user.getEmployeeId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
        }
    }

    @Override
    public void onAllClick() {

    }

    @Override
    public void onDelete(IMGroupInfo.User user) {
    }

    @Override
    public void onGroupInfo(IMGroupInfo imGroupInfo) {
        this.imGroupInfo = imGroupInfo;
        // The icon is enabled when the user is the creator or the group allows open invites. For
        // example, a non-creator in an open-invite group gets the icon, and the menu then shows
        // only the invite entry. A non-creator in a closed group gets no icon.
        if (!mUserId.equals(imGroupInfo.getCreatedBy()) && !imGroupInfo.isOpenInvite()) {
            headerBar.setIvRightIconEnable(false);
        } else {
            headerBar.setIvRightIconEnable(true);
        }
        // Search mode always wins, so the icon stays disabled whatever the group settings are.
        if (forSearch) {
            headerBar.setIvRightIconEnable(false);
        }
    }
}
