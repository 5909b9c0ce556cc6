/*
 * Shows one message group's details from a MsgGroupInfo extra, and lets the user subscribe, pin
 * the group to the top, set do-not-disturb, search, and open the group's latest messages.
 * onBindView injects services, reads the extra, and runs init only when the extra is present. init
 * fills the switches from the presenter's local answers and asks for the server detail. The
 * presenter then calls back onMsgGroupInfoAccept, onChannelSubscribe and onMsgGroupDnd, which
 * update the views and post RxBus events. Message rows are routed by UI type to a text screen, a
 * web view or an application launch. Pressing back returns the group to the caller.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.ChannelUpdateEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.presenter.ChannelDetailActPresenter;
import com.zennomex.webview.WebActivity;

import java.util.ArrayList;

/**
 * 小组详情
 */
public class ChannelDetailActivity extends BaseAppActivity<ChannelDetailActPresenter, IChannelDetailActivity> implements IChannelDetailActivity {
    private static final String TAG = ChannelDetailActivity.class.getSimpleName();
    @BindView(R2.id.iv_icon)
    ImageView ivIcon;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_description)
    TextView tvDescription;
    @BindView(R2.id.rlt_subscribe)
    RelativeLayout rltSubscribe;
    @BindView(R2.id.tv_subscribe)
    TextView tvSubscribe;
    @BindView(R2.id.iv_background)
    ImageView ivBackground;
    @BindView(R2.id.switch_to_top)
    SwitchView switchToTop;
    @BindView(R2.id.switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R2.id.tv_msg_flag)
    TextView tvMsgFlag;
    @BindView(R2.id.ll_msg_container)
    LinearLayout llMsgContainer;
    /**
     * The group this screen works on; the click handlers, switch listeners and back result all use
     * it without a null check, so they rely on init having run.
     */
    private MsgGroupInfo msgGroupInfo;
    /**
     * Intent key that both start methods write and readIntent reads back.
     */
    public static final String EXTRA_MSG_GROUP_INFO = "extra_msg_group_info";

    /**
     * Set by ARouter inject in onBindView; it may still be null, which onMenuApplication and
     * getMaintenanceInfo check for.
     */
    @Autowired
    IAppsProvider iAppsProvider;


    public static void startActivity(Activity context, MsgGroupInfo msgGroupInfo) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, msgGroupInfo);
        context.startActivity(intent);
    }

    /**
     * The caller gets the group back under the key "groupinfo" with RESULT_OK when the user
     * presses back.
     */
    public static void startActivityForResult(Activity context, MsgGroupInfo msgGroupInfo, int requestCode) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, msgGroupInfo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_channel_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must run before anything reads iAppsProvider.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        // With no group in the intent, init is skipped and the views keep their layout defaults.
        if (msgGroupInfo != null)
            init();
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    private void readIntent(Intent intent) {
        msgGroupInfo = intent.getParcelableExtra(EXTRA_MSG_GROUP_INFO);
    }

    private void init() {
        // The loading indicator stays up until onMsgGroupInfoAccept dismisses it.
        showLoading();
        // The first switch states come from the presenter before the server detail arrives;
        // onMsgGroupInfoAccept later overwrites the do-not-disturb switch.
        switchToTop.setOpened(getPresenter().isToTop(msgGroupInfo));
        switchNoDisturb.setOpened(getPresenter().isDnd(msgGroupInfo));
        getPresenter().getGroupInfoDetail(msgGroupInfo.getGroupId());

        ImageLoadUtils.loadImageWithOrgId(ivIcon, msgGroupInfo.getGroupIconUrl(), "hipsmsg", msgGroupInfo.getTenantId(), R.drawable.base_default_icon);
        tvName.setText(msgGroupInfo.getGroupName());
        // The subscribe row stays hidden until the detail says subscribing is optional.
        rltSubscribe.setVisibility(View.GONE);
        // One shared listener serves both switches and tells them apart by identity.
        switchToTop.setOnStateChangedListener(onStateChangedListener);
        switchNoDisturb.setOnStateChangedListener(onStateChangedListener);


    }

    @OnClick(R2.id.rlt_search)
    void onSearchClick(View view) {
        ChannelMsgSearchActivity.startActivity(this, msgGroupInfo);
    }

    @OnClick(R2.id.rlt_subscribe)
    void onSubscribe(View view) {
        // onChannelSubscribe dismisses this loading indicator.
        showLoading();
        getPresenter().setChannelSubscribe(msgGroupInfo.getGroupId());
    }

    @Override
    public void onChannelSubscribe(boolean success, String errorMessage) {
        dismissLoading();
        // Posted whether the request succeeded or failed, so listeners refresh in both cases.
        RxBus.get().post(new ChannelUpdateEvent());
        if (success) {//取消或订阅成功,动态修改该消息组的订阅状态
            // Flips the local flag: true becomes false and false becomes true, but null becomes
            // false rather than true.
            if (msgGroupInfo.getSubscribed() != null) {
                msgGroupInfo.setSubscribed(!msgGroupInfo.getSubscribed());
            } else {
                msgGroupInfo.setSubscribed(false);
            }
            // The label reads as cancel-subscription only when the flag is exactly true; false and
            // null both show subscribe.
            tvSubscribe.setText(msgGroupInfo.getSubscribed() != null && msgGroupInfo.getSubscribed() ? Utils.getString(R.string.base_cancel_subscribed) : Utils.getString(R.string.base_subscribe));
        }
    }

    /**
     * The parameter hides the field: only the views take the server's values, and the field keeps
     * the object that came with the intent.
     */
    @Override
    public void onMsgGroupInfoAccept(boolean success, MsgGroupInfo msgGroupInfo) {
        dismissLoading();
        if (success) {
            tvDescription.setText(msgGroupInfo.getGroupDescription());
            switchNoDisturb.setOpened(msgGroupInfo.isDnd());
            rltSubscribe.setVisibility(msgGroupInfo.getCompelSubscribe() ? View.GONE : View.VISIBLE);
            tvSubscribe.setText(msgGroupInfo.getSubscribed() != null && msgGroupInfo.getSubscribed() ? Utils.getString(R.string.base_cancel_subscribed) : Utils.getString(R.string.base_subscribe));
            ArrayList<Message> lastMessage = msgGroupInfo.getLastMessage();
            // Rows are appended to whatever llMsgContainer already holds, and the flag label
            // appears only when there is at least one message.
            if (lastMessage != null && lastMessage.size() > 0) {
                tvMsgFlag.setVisibility(View.VISIBLE);
                onBindLastMessages(lastMessage);
            }
        }
    }

    @Override
    public void onMsgGroupDnd(MsgGroupDnd msgGroupDnd) {
        // A null response changes nothing; the event is sticky, so subscribers that register later
        // still receive it.
        if (msgGroupDnd != null) {
            switchNoDisturb.setOpened(msgGroupDnd.isDnd());
            RxBus.get().postSticky(new MessageUpdateEvent());
        }
    }

    private void onBindLastMessages(ArrayList<Message> lastMessage) {
        for (Message message : lastMessage) {
            // Inflating with the container but attachToRoot false gives the row the container's
            // layout params, and addView then adds it exactly once.
            View view = LayoutInflater.from(this).inflate(R.layout.msg_item_channel_msg, llMsgContainer, false);
            onBindMessageView(message, view);
            llMsgContainer.addView(view);
        }
    }

    private void onBindMessageView(Message message, View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView imageCover = (ImageView) view.findViewById(R.id.iv_image);
        ImageView imageMore = (ImageView) view.findViewById(R.id.iv_annex);
        // UI type 2 is plain text, 4 uses the URL entries, 3 uses the rich-text entries and 7
        // jumps to an application. Types 3 and 4 show only the first entry, and any other type
        // leaves the row as inflated.
        if (message.getUIType() == 2) {
            tvTitle.setText(message.getTitle());
            imageMore.setVisibility(View.GONE);
        } else if (message.getUIType() == 4) {
            if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
                String coverUrl = message.getUrlMsgs().get(0).getCoverUrl();
                tvTitle.setText(message.getUrlMsgs().get(0).getTitle());
                ImageLoadUtils.loadImage(imageCover, coverUrl, "hipsmsg", 0);
                imageMore.setVisibility(View.GONE);
            }
        } else if (message.getUIType() == 3) {
            if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                String coverUrl = message.getRtMsgs().get(0).getCoverUrl();
                tvTitle.setText(message.getRtMsgs().get(0).getTitle());
                ImageLoadUtils.loadImage(imageCover, coverUrl, "hipsmsg", 0);
                // The annex icon shows only when the first rich-text entry has a file.
                imageMore.setVisibility(message.getRtMsgs().get(0).isHasFile() ? View.VISIBLE : View.GONE);
            }
        } else if (message.getUIType() == 7) {//应用跳转
            tvTitle.setText(message.getTitle());
            imageMore.setVisibility(View.GONE);
        }
        // Every row gets a click listener; in onItemClick a UI type outside 2, 3, 4 and 7 does
        // nothing.
        view.setOnClickListener(v -> {
            onClick(v, message);
        });
    }

    private void onClick(View v, Message message) {
        onItemClick(message);
    }

    public void onItemClick(Message message) {
        //文本
        if (message.getUIType() == 2) {
            TextMsgContentActivity.startActivity(this, message, msgGroupInfo.getTenantId());
        }
        //url 富文本
        else if (message.getUIType() == 3 || message.getUIType() == 4) {
            // Position 0 opens the same first entry that the row displays.
            onChildClickListener(message, 0);
        } else if (message.getUIType() == 7) {
            onMenuApplication(message.getSubmenuId(), message.getContent());
        }
    }

    /**
     * Does nothing if the provider is absent, appId is null or no application matches; otherwise
     * the message content is stored as the push extra before the application opens.
     */
    private void onMenuApplication(String appId, String content) {
        if (iAppsProvider != null && appId != null) {
            Application application = iAppsProvider.getApplicationById(appId);
            if (application != null) {
                application.setPushExtra(content);
                openApplication(application, true);
            }
        }
    }

    public void onChildClickListener(Message message, int position) {

        // If the entry list is empty these defaults stay, so the web screen still opens with an
        // empty URL and hidden navigation.
        String redirectUrl = "";
        boolean hideNavigation = true;
        if (message.getUIType() == 4) {
            if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
                Message.UrlMsg msg = message.getUrlMsgs().get(position);
                redirectUrl = msg.getRedirectUrll();
                // Navigation is hidden unless the flag is exactly true: null gives true, false
                // gives true, and true gives false.
                hideNavigation = msg.getHideNavigation() == null || !msg.getHideNavigation() ? true : false;
                // Only URL entries report the click to the presenter.
                getPresenter().clickUrlMsg(msg.getUrlMsgId());
            }
        } else if (message.getUIType() == 3) {
            if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                Message.RichTextMsg msg = message.getRtMsgs().get(position);
                redirectUrl = msg.getRtMsgUrl();
                hideNavigation = msg.getHideNavigation() == null || !msg.getHideNavigation() ? true : false;
            }
        }
        // The page title comes from the message itself, not from the chosen entry.
        WebActivity.startActivity(this, redirectUrl, hideNavigation, message.getTitle(), message,msgGroupInfo.getTenantId(), message.getSkeletonScreen());
    }

    /**
     * Pin changes are applied at once: the switch is forced to the new state and a sticky update
     * event is posted. Do-not-disturb changes only ask the presenter; the switch is set again when
     * onMsgGroupDnd receives a response.
     */
    private SwitchView.OnStateChangedListener onStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            if (v == switchToTop) {
                // 1 pins the group and 0 unpins it.
                getPresenter().setToTop(msgGroupInfo, 1);
                v.setOpened(true);
                RxBus.get().postSticky(new MessageUpdateEvent());
            } else if (v == switchNoDisturb) {
                getPresenter().setDnd(msgGroupInfo, true);
            }
        }

        @Override
        public void toggleToOff(SwitchView v) {
            if (v == switchToTop) {
                getPresenter().setToTop(msgGroupInfo, 0);
                v.setOpened(false);
                RxBus.get().postSticky(new MessageUpdateEvent());
            } else if (v == switchNoDisturb) {
                getPresenter().setDnd(msgGroupInfo, false);
            }
        }
    };

    @Override
    protected ChannelDetailActPresenter createPresenter() {
        return new ChannelDetailActPresenter();
    }

    @Override
    protected IChannelDetailActivity createView() {
        // The activity is its own view interface, so presenter callbacks arrive at the methods
        // above.
        return this;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Returns null while the provider has not been injected.
        return iAppsProvider != null ? iAppsProvider.getMaintenanceInfoByMenuId(menuId) : null;
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // Carries the group with any local subscription flip from onChannelSubscribe; setResult
        // runs before super so the result is in place when the screen closes.
        intent.putExtra("groupinfo", msgGroupInfo);
        setResult(RESULT_OK, intent);
        super.onBackPressedSupport();
    }
}
