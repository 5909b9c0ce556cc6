/*
 * Member picker for muting: it hosts GroupMembersListFragment for the given group and passes along
 * the users listed in the intent. When the fragment reports a selection through onSelectAll, the
 * presenter mutes those members. Its reply in onBindMemberFinish either returns the list to the
 * caller as RESULT_OK and finishes, or leaves the screen open. The other IGroupSelectAct callbacks
 * do nothing here.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.fragment.GroupMembersListFragment;
import com.zennomex.im.presenter.BannedMemberListActPresenter;

import java.util.ArrayList;

public class BannedMemberListActivity extends BaseActivity<BannedMemberListActPresenter, IBannedMemberListAct> implements IGroupSelectAct, IBannedMemberListAct {
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_BAN_LIST = "ban_user_list";

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    private String mGroupId;
    private GroupMembersListFragment fragment;
    private ArrayList<IMGroupInfo.User> banUserList;
    /**
     * The caller receives the outcome in onActivityResult under the given request code.
     * BannedActivity uses 1.
     */
    public static void startActivityForResult(Activity activity, String groupId, ArrayList<IMGroupInfo.User> banUserList, int requestCode) {
        Intent intent = new Intent(activity, BannedMemberListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putParcelableArrayListExtra(EXTRA_BAN_LIST, banUserList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_banned_member_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // The user list read from the intent is passed to the fragment along with the group id and
        // a fixed set of flags.
        fragment = GroupMembersListFragment.newInstance(mGroupId,false,true,false, true,false,banUserList);
        loadRootFragment(R.id.flt_container, fragment);
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        banUserList = intent.getParcelableArrayListExtra(EXTRA_BAN_LIST);
    }

    @Override
    public void onItemClick(IMGroupInfo.User user) {

    }

    @Override
    public void onAllClick() {

    }

    @Override
    public void onDelete(IMGroupInfo.User user) {

    }

    @Override
    public void onGroupInfo(IMGroupInfo info) {

    }

    @Override
    public void onBindMemberFinish(boolean isSuccess,ArrayList<IMGroupInfo.User> list) {
        // The fragment's loading state ends whatever the outcome. On failure, no result is set and
        // the screen stays open.
        fragment.finishLoading();
        if(isSuccess){
            Intent intent = new Intent();
            // This key must match the one BannedActivity.onActivityResult reads.
            intent.putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT",list);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected BannedMemberListActPresenter createPresenter() {
        return new BannedMemberListActPresenter();
    }

    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> mData) {
        getPresenter().banMemberList(mGroupId, mData);
    }

    @Override
    protected IBannedMemberListAct createView() {
        return this;
    }
}
