/*
 * Settings screen for one message group. The group comes in as a Parcelable extra and is read
 * before anything else. The presenter sets the starting state of the no-disturb and pin-to-top
 * switches. Toggling pin-to-top calls the presenter, sets the switch directly and posts a sticky
 * MessageUpdateEvent on RxBus. Toggling no-disturb only calls the presenter, and the switch is
 * updated later through onMsgGroupDnd. The presenter comes from createPresenter and the view it
 * reports to is this activity.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.presenter.MsgGroupSetActPresenter;

/**
 * 单个聊天群组设置界面
 */
public class MsgGroupSetActivity extends BaseActivity<MsgGroupSetActPresenter, IMsgGroupSetActivity> implements IMsgGroupSetActivity {

    @BindView(R2.id.switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R2.id.switch_to_top)
    SwitchView switchToTop;

    /**
     * Intent key under which startActivity stores the group and readIntent reads it back.
     */
    public static final String EXTRA_MSG_GROUP_INFO = "extra_msg_group_info";

    private MsgGroupInfo mMsgGroupInfo;
    /**
     * Puts the group into the Intent as a Parcelable, so MsgGroupInfo must be Parcelable for
     * getParcelableExtra to restore it.
     */
    public static void startActivity(Activity activity,MsgGroupInfo msgGroupInfo){
        Intent intent = new Intent(activity,MsgGroupSetActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO,msgGroupInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must run first, because every presenter call below takes mMsgGroupInfo. Without the
        // extra it is null and is passed on as null.
        readIntent(getIntent());
        switchNoDisturb.setOpened(getPresenter().isDnd(mMsgGroupInfo));
        switchToTop.setOpened(getPresenter().isToTop(mMsgGroupInfo));
        switchToTop.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Passes 1 to pin the group and 0 to unpin it.
                getPresenter().setToTop(mMsgGroupInfo, 1);
                // The switch state is set here directly, unlike the no-disturb switch, which waits
                // for the presenter's callback.
                switchToTop.setOpened(true);
                // Posts a new sticky event on each toggle, after the presenter call, so bus
                // subscribers see the change.
                RxBus.get().postSticky(new MessageUpdateEvent());
            }

            @Override
            public void toggleToOff(SwitchView view) {
                getPresenter().setToTop(mMsgGroupInfo, 0);
                switchToTop.setOpened(false);
                RxBus.get().postSticky(new MessageUpdateEvent());
            }
        });
        switchNoDisturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Passes a boolean, not the 1/0 used for pinning. The switch itself is updated in
                // onMsgGroupDnd.
                getPresenter().setDnd(mMsgGroupInfo, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                getPresenter().setDnd(mMsgGroupInfo, false);
            }
        });
    }

    @Override
    public void onMsgGroupDnd(MsgGroupDnd msgGroupDnd) {
        // A null result leaves the switch as it is.
        if(msgGroupDnd!=null){
            switchNoDisturb.setOpened(msgGroupDnd.isDnd());
        }
    }

    private void readIntent(Intent intent) {
        // Returns null when the intent has no such extra.
        mMsgGroupInfo = intent.getParcelableExtra(EXTRA_MSG_GROUP_INFO);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.rlt_clear_messages)
    void onMessagesClear(){
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_group_set;
    }

    @Override
    protected MsgGroupSetActPresenter createPresenter() {
        // A fresh presenter for each activity instance.
        return new MsgGroupSetActPresenter();
    }

    @Override
    protected IMsgGroupSetActivity createView() {
        // The activity is its own view, so the presenter's callbacks come back here.
        return this;
    }
}
