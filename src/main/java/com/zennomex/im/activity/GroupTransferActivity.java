/*
 * Lists the members of the group given by targetId in a GroupMembersListFragment and transfers the
 * group to the member the user taps. A tap on a member with a user id shows a loading state and
 * asks GroupTransferActPresenter to transfer. The onTransferGroup callback hides the loading state
 * and, on success, returns RESULT_OK to the caller. Of the IGroupSelectAct callbacks, only
 * onItemClick does anything.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.fragment.GroupMembersListFragment;
import com.zennomex.im.presenter.GroupTransferActPresenter;

import java.util.ArrayList;

/**
 * 群转移界面
 */

public class GroupTransferActivity extends BaseActivity<GroupTransferActPresenter, IGroupTransferAct> implements IGroupTransferAct, IGroupSelectAct{
    /**
     * Group id from the "targetId" extra; used both for the fragment and for the transfer call.
     */
    private String mTargetId;
    private GroupMembersListFragment fragment;
    private String mUserId;

    public static void startActivity(Activity context, String targetId, int requestCode){
        Intent intent = new Intent(context , GroupTransferActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivityForResult(intent , requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_transfer;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // Current user's id from shared preferences, or empty if none is stored.
        mUserId = SPConfig.getString("sp_userid", "");
        IMGroupInfo.User user = new IMGroupInfo.User();
        user.setUserId(mUserId);
        ArrayList<IMGroupInfo.User> users = new ArrayList<>();
        users.add(user);
        // The one-entry list holds only the current user; the fragment decides what the list and
        // the five false flags mean.
        fragment = GroupMembersListFragment.newInstance(mTargetId,false,false,false,false,false,users);
        loadRootFragment(R.id.flt_container,fragment);
    }

    @Override
    protected GroupTransferActPresenter createPresenter() {
        return new GroupTransferActPresenter();
    }

    @Override
    protected IGroupTransferAct createView() {
        return this;
    }

    @Override
    public void onAllClick() {

    }

    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> users) {

    }

    @Override
    public void onDelete(IMGroupInfo.User user) {

    }

    @Override
    public void onItemClick(IMGroupInfo.User user) {
        // A member with an empty user id cannot be chosen, so a toast is shown instead of calling
        // the presenter.
        if(StringUtils.isEmpty(user.getUserId())){
            Toast(Utils.getString(R.string.him_no_active));
        }else{
            // showLoading here is paired with dismissLoading in onTransferGroup, on success or
            // failure.
            showLoading();
            getPresenter().transferGroup(mTargetId, user.getUserId());
        }
    }

    @Override
    public void onTransferGroup(boolean success, String reason) {
        dismissLoading();
        if(success){
            // Waits 200 ms on the main looper, then returns true under EXTRA_RETURN_RESULT with
            // RESULT_OK and finishes.
            new Handler(getMainLooper())
                    .postDelayed(() -> {
                        Intent intent = new Intent();
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    },200);
        }else{
            Toast(reason);
        }
    }

    @Override
    public void onGroupInfo(IMGroupInfo imGroupInfo) {

    }

    private void readIntent(Intent intent){
        mTargetId = intent.getStringExtra("targetId");
    }
}
