/*
 * Shows which members have read a group announcement. onBindView first reads the group and
 * announcement ids from the launch intent, then puts a ReadStatusFragment in the container, shows
 * a loading indicator and asks the presenter for the read list. The presenter answers through
 * onReadList, which hides the indicator and either toasts the failure message or hands the list to
 * the fragment.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.im.R;
import com.zennomex.im.fragment.ReadStatusFragment;
import com.zennomex.im.model.MessageReadList;
import com.zennomex.im.presenter.BulletReadListActPresenter;

public class BulletReadListActivity extends BaseActivity<BulletReadListActPresenter, IBulletReadListAct> implements IBulletReadListAct {

    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_BULLET_ID = "extra_bullet_id";

    private ReadStatusFragment readStatusFragment;

    private String mGroupId; //群id
    private String mBulletId; //公告id

    /**
     * Both ids are put into the intent as given; a null id reaches the presenter request
     * unchanged.
     */
    public static void startActivity(Context context, String groupId, String bulletId){
        Intent intent = new Intent(context, BulletReadListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_BULLET_ID,bulletId);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_bullet_read;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

        readIntent(getIntent());

        // The fragment must exist before the request is sent, because onReadList writes the result
        // into it.
        readStatusFragment = ReadStatusFragment.newInstance();

        loadRootFragment(R.id.flt_container, readStatusFragment);
        showLoading();
        getPresenter().getReadList(mGroupId, this.mBulletId);

    }

    @Override
    public void onReadList(boolean success, MessageReadList messageReadList, String message) {
        dismissLoading();
        // On failure the fragment keeps whatever list it had, and only the message is shown.
        if(!success){
            Toast(message);
            return;
        }
        readStatusFragment.setMessageReadList(messageReadList);
    }

    public void readIntent(Intent intent){
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        mBulletId = intent.getStringExtra(EXTRA_BULLET_ID);
    }

    @Override
    protected BulletReadListActPresenter createPresenter() {
        return new BulletReadListActPresenter();
    }

    @Override
    protected IBulletReadListAct createView() {
        return this;
    }
}
