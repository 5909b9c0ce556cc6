/*
 * Screen for a group's mute settings: one switch mutes the whole group, and a list shows
 * individually muted members. All server work goes through BannedActPresenter, which answers
 * through the IBannedActivity callbacks. Those callbacks keep mGroupBanInfo and mData in step.
 * onGroupBanInfo must succeed first, because it sets mGroupBanInfo, which the other callbacks
 * read, and it attaches the switch listener. Adding members opens BannedMemberListActivity with
 * request code 1, and its result is merged into both lists.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.BanMemberAdapter;
import com.zennomex.im.model.GroupBanInfo;
import com.zennomex.im.presenter.BannedActPresenter;

import java.util.ArrayList;

public class BannedActivity extends BaseActivity<BannedActPresenter, IBannedActivity> implements IBannedActivity {
    public static final String EXTRA_GROUP_ID = "groupId";
    private GroupBanInfo mGroupBanInfo;
    private String mUserId;
    private String mGroupId;//群ID
    /**
     * Backing list for the adapter, separate from mGroupBanInfo.getUsers(). Every change is
     * applied to both lists.
     */
    private ArrayList<GroupBanInfo.User> mData = new ArrayList<>();
    private BanMemberAdapter mAdapter;

    public static void startActivity(Activity activity, String groupId) {
        Intent intent = new Intent(activity, BannedActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    @BindView(R2.id.switch_ban)
    SwitchView switchBan;
    @BindView(R2.id.rlt_add_member)
    RelativeLayout rltAddMember;
    @BindView(R2.id.tv_banned)
    TextView tvBanned;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_banned;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The group id must be read before queryBanList uses it below.
        readIntent(getIntent());
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BanMemberAdapter(this, mData);
        // Tapping a row asks the presenter to unmute that member. The row is removed only when
        // onUnBanGroupMember reports success.
        mAdapter.setOnItemClickListener(position -> {
            onItemClick(position);
        });
        rcvList.setAdapter(mAdapter);
        // The loading indicator stays up until onGroupBanInfo dismisses it.
        showLoading();
        getPresenter().queryBanList(mGroupId);
    }

    private void onItemClick(int position) {
        showLoading();
        getPresenter().unBanGroupMember(mGroupId, mData.get(position));
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
    }

    @OnClick(R2.id.rlt_add_member)
    void onAddBannedMember(View view) {
        // Builds the list handed to the picker: every currently muted member, plus the current
        // user. The current user's id comes from the "sp_userid" preference (empty if unset) and
        // is passed through Utils.en.
        mUserId = SPConfig.getString("sp_userid", "");
        IMGroupInfo.User user = new IMGroupInfo.User();
        user.setUserId(Utils.en(mUserId,"hipspfm"));
        ArrayList<IMGroupInfo.User> users = getPresenter().toGroupUser(mData);
        users.add(user);
        // Request code 1 must match the check in onActivityResult, or the picked members are
        // dropped.
        BannedMemberListActivity.startActivityForResult(this, mGroupId, users, 1);
    }

    /**
     * Called on each successful onGroupBanInfo, so the switch gets its listener only once group
     * info has arrived, and the listener is replaced on every reload.
     */
    private void init(GroupBanInfo groupBanInfo) {
        setView(groupBanInfo);
        switchBan.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                showLoading();
                getPresenter().banGroup(mGroupId);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                showLoading();
                getPresenter().unBanGroup(mGroupId);
            }
        });
    }

    /**
     * While the whole group is muted, the hint text, the add row and the member list are all
     * hidden. Otherwise all three are shown.
     */
    private void setView(GroupBanInfo groupBanInfo) {
        switchBan.setOpened(groupBanInfo.isBanned());
        tvBanned.setVisibility(groupBanInfo.isBanned() ? View.GONE : View.VISIBLE);
        rltAddMember.setVisibility(groupBanInfo.isBanned() ? View.GONE : View.VISIBLE);
        rcvList.setVisibility(groupBanInfo.isBanned() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BannedActPresenter createPresenter() {
        return new BannedActPresenter();
    }

    @Override
    public void onGroupBanInfo(boolean isSuccess, GroupBanInfo groupBanInfo, String msg) {
        dismissLoading();
        if (isSuccess) {
            this.mGroupBanInfo = groupBanInfo;
            // With a null user list, mData keeps its previous contents, but the adapter is still
            // refreshed and init still runs.
            if (groupBanInfo.getUsers() != null) {
                mData.clear();
                mData.addAll(groupBanInfo.getUsers());
            }
            mAdapter.notifyDataSetChanged();
            init(this.mGroupBanInfo);
        }
    }

    @Override
    public void onBanGroup(boolean isSuccess) {
        dismissLoading();
        if (isSuccess) {
            switchBan.setOpened(true);
            mGroupBanInfo.setBanned(true);
            if (mGroupBanInfo.getUsers() != null) {
                mGroupBanInfo.getUsers().clear();
            }
            mData.clear();
            mAdapter.notifyDataSetChanged();
            setView(mGroupBanInfo);
        } else {
            // On failure, the switch is forced back to the last known state, undoing the user's
            // toggle.
            switchBan.setOpened(mGroupBanInfo.isBanned());
        }
    }

    @Override
    public void onUnBanGroup(boolean isSuccess) {
        dismissLoading();
        if (isSuccess) {
            switchBan.setOpened(false);
            mGroupBanInfo.setBanned(false);
            setView(mGroupBanInfo);
        } else {
            switchBan.setOpened(mGroupBanInfo.isBanned());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns IMGroupInfo.User items under "android.intent.extra.RETURN_RESULT".
        // The presenter converts them, and they are appended to the stored info (creating its list
        // if it was null) and to mData.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<IMGroupInfo.User> banUser = data.getParcelableArrayListExtra("android.intent.extra.RETURN_RESULT");
            ArrayList<GroupBanInfo.User> users = getPresenter().toBanUser(banUser);
            if (mGroupBanInfo.getUsers() != null) {
                mGroupBanInfo.getUsers().addAll(users);
            } else {
                ArrayList<GroupBanInfo.User> arrayList = new ArrayList<>();
                mGroupBanInfo.setUsers(arrayList);
                arrayList.addAll(users);
            }
            mData.addAll(users);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected IBannedActivity createView() {
        return this;
    }

    @Override
    public void onUnBanGroupMember(boolean isSuccess, GroupBanInfo.User user) {
        dismissLoading();
        if (isSuccess) {
            mGroupBanInfo.getUsers().remove(user);
            mData.remove(user);
            mAdapter.notifyDataSetChanged();
        }
    }
}
