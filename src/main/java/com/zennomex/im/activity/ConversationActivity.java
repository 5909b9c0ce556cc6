/*
 * Hosts one chat conversation: a title bar above an HIMConversationFragment, both driven by a Uri
 * whose query carries conversationType, title and targetId. onBindView reads that Uri from the
 * intent or the restored state, subscribes to user and group info events on RxBus, fills the
 * header and asks the presenter for either the group bulletin or a token check. Presenter
 * callbacks (onLatestBullet, onBanStatus) and bus events then update the header and push state
 * into the fragment. Header buttons open profile, group or bulletin screens, or leave multi-select
 * mode. Leaving the screen clears the unread count, and onDestroy disposes the subscriptions.
 */
package com.zennomex.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.fragment.HIMConversationFragment;
import com.zennomex.im.model.BanStatus;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.im.presenter.ConversationActPresenter;
import com.zennomex.im.widget.BulletDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ConversationActivity
        extends BaseActivity<ConversationActPresenter, IConversationAct>
        implements IConversationAct {
    private static final String TAG = ConversationActivity.class.getSimpleName();

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.iv_right)
    ImageView ivRight;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R2.id.rlt_sub_title)
    RelativeLayout rltSubTitle;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    @BindView(R2.id.tv_inner_icon)
    TextView tvInnerIcon;

    /**
     * Found by the R.id.conversation id in onBindView; null before then, and stays null when no
     * Uri is available.
     */
    private HIMConversationFragment fragment;

    /**
     * Parsed from the Uri; it stays 0 when no Uri is present, so neither the private nor the group
     * branches elsewhere run.
     */
    private int mConversationType;
    private Uri mUri;
    private String mTitle;
    /**
     * Id of the chat partner or group; for private chats it may have the form
     * "tenantId-employeeId", which onInfoClick splits at the hyphen.
     */
    private String mTargetId;

    /**
     * Cached profile of the private-chat partner, set in initView; null for group chats or when
     * HandIM has nothing cached, in which case onInfoClick falls back to the title.
     */
    private SimpleUserInfo userInfo;

    /**
     * Holds the RxBus subscriptions made in onBindView until onDestroy clears them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Both dismiss actions mark the bulletin read through the presenter before closing; "more"
     * also opens the full bulletin list, while tapping the read count only opens the readers list
     * and leaves the dialog showing.
     */
    private BulletDialog.OnClickListener onClickListener = new BulletDialog.OnClickListener() {
        @Override
        public void onKnowClick(Dialog dialog, View view, String sbId) {
            getPresenter().setBulletRead(mTargetId, sbId);
            dialog.dismiss();
        }

        @Override
        public void onMoreClick(Dialog dialog, String sbId) {
            getPresenter().setBulletRead(mTargetId, sbId);
            BulletListActivity.startActivity(ConversationActivity.this, mTargetId, false);
            dialog.dismiss();
        }

        @Override
        public void onReadNumClick(View view, String sbId) {
            BulletReadListActivity.startActivity(ConversationActivity.this, mTargetId, sbId);
        }
    };

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_conversation;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // An already-set Uri is kept; on first creation it comes from the intent data, after
        // recreation from the "HIM_URI" entry written by onSaveInstanceState.
        if (mUri == null) {
            if (savedInstanceState == null) {
                mUri = getIntent().getData();
            } else {
                mUri = savedInstanceState.getParcelable("HIM_URI");
            }
        }
        // Without a Uri nothing is set up: no subscriptions, no header text and no presenter
        // calls.
        if (mUri == null) {
            return;
        }
        fragment =
                (HIMConversationFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.conversation);

        // Requires conversationType to be a decimal integer; a missing or non-numeric value makes
        // Integer.valueOf throw.
        mConversationType = Integer.valueOf(mUri.getQueryParameter("conversationType"));
        mTitle = mUri.getQueryParameter("title");
        mTargetId = mUri.getQueryParameter("targetId");

        // Events are delivered on the main thread because the handlers touch views; each handler
        // filters by mTargetId, so updates for other conversations are ignored.
        compositeDisposable.add(
                RxBus.get().register(SimpleUserInfo.class, AndroidSchedulers.mainThread(),
                        simpleUserInfo -> onSimpleUserInfo(simpleUserInfo))
        );
        compositeDisposable.add(
                RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(),
                        groupInfo -> onIMGroupInfo(groupInfo))
        );
        // The status bar font is dark unless the system is in dark mode, and keyboardEnable lets
        // the layout make room when the soft keyboard opens.
        ImmersionBar.with(this)
                .statusBarDarkFont(!Utils.isDarkModeStatus(this))
                .keyboardEnable(true)
                .init();

        initView();
        // conversation type 2 is a group chat, 1 a private chat
        if (mConversationType == 2) {
            getPresenter().getGroupBullet(mTargetId);
        } else if (mConversationType == 1) {
            getPresenter().checkToken(mTargetId);
        }
        // Cached group info fills the header at once and a refresh is requested; when nothing is
        // cached, no refresh is requested here.
        if (mConversationType == 2) {
            IMGroupInfo imGroupInfo = HandIM.getInstance().getGroupInfo(mTargetId);
            if (imGroupInfo != null) {
                HandIM.getInstance().refreshGroupInfo(mTargetId);
                onIMGroupInfo(imGroupInfo);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetched on every resume, so a ban that changed while the screen was hidden is shown;
        // the answer arrives in onBanStatus.
        updateBanStatus();
    }

    /**
     * 专门重置群禁言状态
     */
    public void updateBanStatus() {
        if (mConversationType == 2) {
            getPresenter().getBanStatus(mTargetId);
        }
    }

    /**
     * Matches on either the user id or the employee id because mTargetId may hold either form; on
     * a match the header shows the unit path.
     */
    private void onSimpleUserInfo(SimpleUserInfo simpleUserInfo) {
        if (mTargetId != null
                && simpleUserInfo != null
                && (mTargetId.equals(simpleUserInfo.getUserId())
                || mTargetId.equals(simpleUserInfo.getEmployeeId()))) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(simpleUserInfo.getUnitPath());
            rltSubTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a group of 12 members the count reads "(12)"; the sub-title and inner icon appear only
     * for a non-empty organization name and are not hidden again if a later update has none.
     */
    private void onIMGroupInfo(IMGroupInfo imGroupInfo) {
        if (imGroupInfo != null && mTargetId != null && mTargetId.equals(imGroupInfo.getId())) {
            fragment.updateGroupInfo(imGroupInfo);
            tvTitle.setText(imGroupInfo.getName());
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("(" + imGroupInfo.getCount() + ")");

            if (!StringUtils.isEmpty(imGroupInfo.getOrganizationName())) {
                rltSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(imGroupInfo.getOrganizationName());

                tvInnerIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * While messages are being multi-selected, the back and info icons give way to a Cancel
     * button; passing false restores the normal header.
     */
    public void changeToMulSelect(boolean mulSelect) {
        if (mulSelect) {
            ivBack.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.tv_cancel)
    void onCancelClick(View v) {
        changeToMulSelect(false);
        // The fragment's more panel is closed as well, so the header and the fragment leave
        // multi-select together.
        fragment.closeMore();
    }

    @Override
    public void onBanStatus(BanStatus status) {
        fragment.updateBannedStatus(status);
    }

    private void initView() {
        tvTitle.setText(mTitle);
        if (mConversationType == 1) {
            ivRight.setImageResource(R.drawable.him_private);
            userInfo = HandIM.getInstance().getUserInfo(mTargetId, null);
            if (userInfo != null) {
                rltSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(userInfo.getUnitPath());
            }
        } else {
            ivRight.setImageResource(R.drawable.him_group);
        }
    }

    @OnClick(R2.id.iv_right)
    void onInfoClick(View v) {
        if (mConversationType == 1) {
            UnitInfo.Employee employee = new UnitInfo.Employee();
            // A target id such as "t1-e9" becomes tenant id t1 and employee id e9; an id without a
            // hyphen is taken as a user id.
            if (mTargetId.contains("-")) {
                String[] ids = mTargetId.split("-");
                employee.setTenantId(ids[0]);
                employee.setEmployeeId(ids[1]);
            } else {
                employee.setUserId(mTargetId);
            }

            if (userInfo != null) {
                employee.setName(userInfo.getName());
                employee.setAvatar(userInfo.getImageUrl());
            } else {
                employee.setName(mTitle);
            }
            PrivateInfoActivity.startActivity(this, employee);
        } else {
            // The group object only carries the id passed to GroupInfoActivity.
            IMGroupInfo group = new IMGroupInfo();
            group.setId(mTargetId);
            GroupInfoActivity.startActivity(this, group.getId());
        }
    }

    @OnClick(R2.id.iv_back)
    void onBack(View v) {
        onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        // Both the back icon and system back come here, so the unread count and the thumbnail
        // cache are cleared before every exit.
        HandIM.getInstance().clearUnReadNum(mTargetId, mConversationType);
        HandIM.getInstance().clearThumpCache();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the fragment; cancelled ones stop here.
        if (fragment != null && resultCode == RESULT_OK) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState,
                                    PersistableBundle outPersistentState) {
        // Both save overloads store the Uri so that onBindView can rebuild the screen after
        // recreation.
        outState.putParcelable("HIM_URI", mUri);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("HIM_URI", mUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            // clear disposes every subscription while leaving the container usable.
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    public String getTargetId() {
        return mTargetId;
    }

    @Override
    protected IConversationAct createView() {
        return this;
    }

    @Override
    protected ConversationActPresenter createPresenter() {
        return new ConversationActPresenter();
    }

    @Override
    public void onLatestBullet(boolean success, Bullet bullet) {
        // The dialog is shown only while the latest bulletin is unread, with onClickListener
        // handling read-marking and navigation.
        if (!bullet.isRead()) {
            BulletDialog.newInstance(ConversationActivity.this, bullet, onClickListener).show();
        }
    }

    public SimpleUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that permission requests started by the fragment receive their results.
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
