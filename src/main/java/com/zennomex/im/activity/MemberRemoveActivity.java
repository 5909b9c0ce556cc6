/*
 * Hosts a group member list fragment in removal mode for the group named by the target id, and
 * sends single or bulk removal requests to the presenter. The fragment reports the user's choices
 * through onDelete and onSelectAll. The presenter reports outcomes through onRemove, which passes
 * them on to the fragment. A deleteEnable flag lets only one removal request run at a time, and on
 * destroy the group's info is reloaded.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.fragment.GroupMembersListFragment;
import com.zennomex.im.presenter.MemberRemoveActPresenter;

import java.util.ArrayList;

public class MemberRemoveActivity extends BaseActivity<MemberRemoveActPresenter, IMemberRemoveAct> implements IGroupSelectAct, IMemberRemoveAct {
  private GroupMembersListFragment fragment;
  /**
   * True while no removal request is pending. It is cleared when a request is sent and set again
   * in onRemove.
   */
  private boolean deleteEnable=true;
  @BindView(R2.id.header_bar)
  HeaderBar headerBar;
  private String mTargetId;
  private String mUserId;

  public static void startActivity(Activity activity, String mTargetId) {
    Intent intent = new Intent(activity, MemberRemoveActivity.class);
    intent.putExtra("targetId", mTargetId);
    activity.startActivity(intent);
  }

  @Override
  protected int setStatusBarView() {
    return R.id.status_bar_view;
  }

  @Override
  protected Object setLayout() {
    return R.layout.him_aty_group_member_remove;
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    readIntent(getIntent());
    mUserId = SPConfig.getString("sp_userid", "");
    // Puts the stored user id, passed through Utils.en, into a one-element user list that is
    // handed to the fragment.
    IMGroupInfo.User user=new IMGroupInfo.User();
    user.setUserId(Utils.en(mUserId, "hipspfm"));
    ArrayList<IMGroupInfo.User> ids=new ArrayList<>();
    ids.add(user);
    fragment = GroupMembersListFragment.newInstance(mTargetId, true, false, true, false, false,ids);
    loadRootFragment(R.id.flt_container, fragment);
    headerBar.setTvRightClickListener(MemberRemoveActivity.this::onTvRightClick);
  }

  /**
   * Hides the tapped header action so it cannot be pressed twice, then switches the fragment's
   * arguments.
   */
  private void onTvRightClick(View view) {
    view.setVisibility(View.GONE);
    fragment.updateArguments(false, true);
  }

  private void readIntent(Intent intent) {
    mTargetId = getIntent().getStringExtra("targetId");
  }

  @Override
  protected MemberRemoveActPresenter createPresenter() {
    return new MemberRemoveActPresenter();
  }

  @Override
  protected IMemberRemoveAct createView() {
    return this;
  }

  @Override
  public void onGroupInfo(IMGroupInfo info) {
  }

  @Override
  public void onItemClick(IMGroupInfo.User user) {

  }

  @Override
  public void onAllClick() {

  }

  @Override
  public void onDelete(IMGroupInfo.User user) {
    if(deleteEnable){
      deleteEnable=false;
      getPresenter().deleteUser(fragment.getIMGroupInfo().getId(), user);
    }
  }

  @Override
  public void onSelectAll(ArrayList<IMGroupInfo.User> users) {
    // If the selection is null or empty, or a request is already in flight, the fragment gets an
    // immediate failed delete with an empty message.
    if(deleteEnable&&users!=null&&users.size()>0){
      deleteEnable=false;
      getPresenter().deleteUserAll(fragment.getIMGroupInfo().getId(), users);
    }else {
      fragment.onDelete(false,"");
    }
  }

  @Override
  public void onRemove(boolean success, String msg) {
    deleteEnable=true;
    fragment.onDelete(success, msg);
  }

  @Override
  protected void onDestroy() {
    // Asks HandIM to reload this group's info, since members may have been removed here.
    super.onDestroy();
    HandIM.getInstance().refreshGroupInfo(mTargetId);
  }
}
