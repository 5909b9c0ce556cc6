package com.zennomex.messages.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.decode.QRCodeFactory;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DialogUtil;
import com.zennomex.baselibrary.utils.FullPermissionCheckerPopupWindow;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.PopupDialog;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.GroupCreateActivity;
import com.zennomex.im.activity.MyGroupActivity;
import com.zennomex.im.activity.TenantSelectActivity;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.activity.ChannelListActivity;
import com.zennomex.messages.activity.CollectionListActivity;
import com.zennomex.messages.activity.MsgListActivity;
import com.zennomex.messages.activity.MsgSearchActivity;
import com.zennomex.messages.activity.OtherTenantMsgActivity;
import com.zennomex.messages.adapter.MsgGroupAdapter;
import com.zennomex.messages.adapter.OnLongItemClickListener;
import com.zennomex.messages.presenter.MessageFragmentPresenter;
import com.zennomex.pushlibrary.PassThroughMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/messages/messagefragment")
public class MessageFragment extends BaseFragment<MessageFragmentPresenter, IMessageFragment> implements IMessageFragment {

    private static final String TAG = "MessageFragment";
    @Autowired
    IMessageProvider messageProvider;
    @BindView(R2.id.rcv_msg_list)
    RecyclerView rcvMsgList;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.tv_unread_message_num)
    TextView tvUnreadNum;
    @BindView(R2.id.rlt_clean_unread)
    RelativeLayout rltCleanUnread;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MsgGroupAdapter msgGroupAdapter;
    private ArrayList<MsgGroupInfo> msgGroupInfos = new ArrayList<>();
    private String tenantId;
    private OnLongItemClickListener onItemClickListener = new OnLongItemClickListener() {
        @Override
        public void onItemClick(int position) {
            clearNotification();
            if ("msg_other_tenants_code".equals(msgGroupInfos.get(position).getGroupCode())) {
                OtherTenantMsgActivity.startActivity(MessageFragment.this, getPresenter().getOtherTenantMsgGroups());
            } else {
                if ("msg_im_code".equals(msgGroupInfos.get(position).getGroupCode())) {
                    MsgGroupInfo msgGroupInfo = msgGroupInfos.get(position);
                    int imCategory = Integer.valueOf(msgGroupInfo.getGroupDescription());
                    HandIM.getInstance().startConversation(getContext(), msgGroupInfo.getGroupId(), msgGroupInfo.getGroupName(), imCategory, null);
                } else {
                    MsgListActivity.startActivity(getActivity(), msgGroupInfos.get(position), tenantId);
                }
            }
        }

        @Override
        public void onItemLongClick(int position) {
            showOptionsDialog(position);
        }
    };
    private MsgGroupInfo msgLongClickGroupInfo = null;
    private OptionsPopupDialog.OnOptionsItemClickedListener onOptionsItemClickedListener = new OptionsPopupDialog.OnOptionsItemClickedListener() {
        @Override
        public void onOptionsItemClicked(int position) {
            if (position == 0) {
                if ("msg_other_tenants_code".equals(msgLongClickGroupInfo.getGroupCode())) {
                    msgLongClickGroupInfo.setStatus(msgLongClickGroupInfo.getStatus() == 0 ? 1 : 0);
                    msgLongClickGroupInfo.setTopTime(System.currentTimeMillis());
                    getPresenter().setTenantGroupToTop(msgLongClickGroupInfo.getStatus());
                } else if ("msg_im_code".equals(msgLongClickGroupInfo.getGroupCode())) {
                    //IM会话置顶、取消置顶
                    String topStatus = msgLongClickGroupInfo.getStatus() == 1 ? "N" : "Y";
                    msgLongClickGroupInfo.setStatus("Y".equals(topStatus) ? 1 : 0);
                    msgLongClickGroupInfo.setTopTime(System.currentTimeMillis());
                    int imCategory = Integer.valueOf(msgLongClickGroupInfo.getGroupDescription());
                    HandIM.getInstance().updateToTopStatus(msgLongClickGroupInfo.getGroupId(), imCategory, "Y".equals(topStatus));
                } else {
                    msgLongClickGroupInfo.setStatus(msgLongClickGroupInfo.getStatus() == 0 ? 1 : 0);
                    msgLongClickGroupInfo.setTopTime(System.currentTimeMillis());
                    getPresenter().setToTop(msgLongClickGroupInfo, msgLongClickGroupInfo.getStatus());
                }
                Collections.sort(msgGroupInfos, new MsgGroupInfo());
            } else if (position == 1) {
                if (!"msg_other_tenants_code".equals(msgLongClickGroupInfo.getGroupCode())) {
                    if ("msg_im_code".equals(msgLongClickGroupInfo.getGroupCode())) {
                        msgGroupInfos.remove(msgLongClickGroupInfo);
                        int imCategory = Integer.valueOf(msgLongClickGroupInfo.getGroupDescription());
                        HandIM.getInstance().removeConversation(imCategory, msgLongClickGroupInfo.getGroupId());
                    } else {
                        msgGroupInfos.remove(msgLongClickGroupInfo);
                        getPresenter().removeMsgGroupInfo(msgLongClickGroupInfo);
                    }
                }
                setBadgeView();
                setUnreadCountView();
                setEmptyView();
            }
            msgGroupAdapter.notifyDataSetChanged();
        }
    };

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        ARouter.getInstance().inject(this);
        msgGroupAdapter = new MsgGroupAdapter(getContext(), msgGroupInfos);
        msgGroupAdapter.setOnItemClickListener(onItemClickListener);
        rcvMsgList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvMsgList.setAdapter(msgGroupAdapter);
        getPresenter().getMessageGroups(false);
        compositeDisposable.add(RxBus.get().registerSticky(MessageUpdateEvent.class, AndroidSchedulers.mainThread(), messageUpdateEvent -> {
            onMessageUpdateEvent(messageUpdateEvent);
        }));
        //订阅消息更新事件
        compositeDisposable.add(RxBus.get().registerSticky(PassThroughMessage.class, AndroidSchedulers.mainThread(), passThroughMessage -> {
            onAcceptPassThroughMessage(passThroughMessage);
        }));
        //Tenant切换
        compositeDisposable.add(RxBus.get().registerSticky(MasterTenantUpdateEvent.class, AndroidSchedulers.mainThread(), masterTenantUpdateEvent -> {
            onTenantUpdate(masterTenantUpdateEvent);
        }));

        //订阅IM人员信息更新
        compositeDisposable.add(RxBus.get().register(SimpleUserInfo.class, AndroidSchedulers.mainThread(), simpleUserInfo -> {
            onSimpleUserInfo(simpleUserInfo);
        }));

        //订阅IM未读数更新
        compositeDisposable.add(RxBus.get().registerSticky(IMMessageUpdateEvent.class, AndroidSchedulers.mainThread(), imMessageUpdateEvent -> {
            onIMMessageUpdateEvent(imMessageUpdateEvent);
        }));
        //订阅群信息改变
        compositeDisposable.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), imGroupInfo -> {
            onIMGroupInfo(imGroupInfo);
        }));
        //订阅频道改变
        compositeDisposable.add(RxBus.get().register(ChannelPermissionUpdateEvent.class, AndroidSchedulers.mainThread(), channelPermissionUpdateEvent -> {
            onChannelUpdateEvent(channelPermissionUpdateEvent);
        }));
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_empty_msg_style1);
        }
        IMConnectIM();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        IMConnectIM();
    }

    private void IMConnectIM() {
        String userId = SPConfig.getString("sp_userid", "");
        if (StringUtils.isEmpty(userId)) return;
        if (messageProvider != null && !messageProvider.isConnected()) {
            String imToken = SPConfig.getString("sp_im_tokenJpush", "");
            messageProvider.connectIM(userId, imToken, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    messageProvider.sendMessageUpdateEvent(true);
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    @OnClick(R2.id.rlt_search)
    void onMsgSearch(View v) {
        MsgSearchActivity.startActivity(getContext());
    }

    private void onIMMessageUpdateEvent(IMMessageUpdateEvent imMessageUpdateEvent) {
        if (imMessageUpdateEvent.isConnectedNtf()) {
            getPresenter().onIMConnected();
        } else if (!imMessageUpdateEvent.isConversationAct())
            getPresenter().refreshConversationList();
    }

    private void onChannelUpdateEvent(ChannelPermissionUpdateEvent channelPermissionUpdateEvent) {
        if (channelPermissionUpdateEvent.getType() == 0) {
            String groupId = channelPermissionUpdateEvent.getChannelId();
            for (MsgGroupInfo msgGroupInfo : msgGroupInfos) {
                if (isChannel(msgGroupInfo)) {
                    if (groupId != null && groupId.equals(msgGroupInfo.getGroupId())) {
                        msgGroupInfos.remove(msgGroupInfo);
                        getPresenter().removeMsgGroupInfo(msgGroupInfo);
                        getPresenter().setMessagesRead(msgGroupInfo.getGroupId(), msgGroupInfo.getLatestMessage().getMessageId());
                        setBadgeView();
                        setUnreadCountView();
                        setEmptyView();
                        msgGroupAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            getPresenter().removeMsgGroupInfo(groupId);
        } else if (channelPermissionUpdateEvent.getType() == 1) {
            getPresenter().getMessageGroupsFromNet();
        }
    }

    private boolean isChannel(MsgGroupInfo msgGroupInfo) {
        return !"msg_im_code".equals(msgGroupInfo.getGroupCode()) && !"msg_other_tenants_code".equals(msgGroupInfo.getGroupCode());
    }

    private void onMessageUpdateEvent(MessageUpdateEvent messageUpdateEvent) {
        if (messageUpdateEvent.getType() == 0) {
            getPresenter().getMessageGroups(true);
        } else if (messageUpdateEvent.getType() == 1) {
            getPresenter().getMessageGroupsFromNet();
        }
    }

    private void onTenantUpdate(MasterTenantUpdateEvent masterTenantUpdateEvent) {
        getPresenter().updateTenant(masterTenantUpdateEvent.getMasterTenantId());
        getPresenter().getMessageGroups(true);
    }

    private void onSimpleUserInfo(SimpleUserInfo simpleUserInfo) {
        msgGroupAdapter.notifyItemChanged(simpleUserInfo);
    }

    private void onIMGroupInfo(IMGroupInfo imGroupInfo) {
        msgGroupAdapter.notifyItemChanged(imGroupInfo);
    }

    private void onAcceptPassThroughMessage(PassThroughMessage passThroughMessage) {
        //消息撤回
        if ("SYSTEM".equals(passThroughMessage.getType()) && "APP_MESSAGE_RECALL".equals(passThroughMessage.getBody())) {
            if (passThroughMessage.getExtra() == null) return;
            String extras = passThroughMessage.getExtra();
            try {
                JSONObject jsonObject = new JSONObject(extras);
                String messageId = jsonObject.optString("messageId", "");
                getPresenter().setMessageRevert(messageId);
                getPresenter().getMessageGroups(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("SYSTEM".equals(passThroughMessage.getType()) && "APP_NEW_MESSAGE".equals(passThroughMessage.getBody())) {
            getPresenter().getMessageGroupsFromNet();
        }
    }

    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void showOptionsDialog(int position) {
        msgLongClickGroupInfo = msgGroupInfos.get(position);
        String toTop = Utils.getString(msgLongClickGroupInfo.getStatus() == 0 ? R.string.base_to_top : R.string.base_cancel_top);
        String remove = Utils.getString(R.string.base_remove);
        String[] options = "msg_other_tenants_code".equals(msgLongClickGroupInfo.getGroupCode()) ? new String[]{toTop} : new String[]{toTop, remove};
        OptionsPopupDialog.newInstance(getContext(), options).setOptionsPopupDialogListener(onOptionsItemClickedListener).show();
    }

    @OnClick(R2.id.iv_channel)
    void onChannelClick(View v) {
        ChannelListActivity.startActivity(getActivity(), 0);
    }

    @OnClick(R2.id.iv_more)
    void onMoreClick(View v) {
        PopupDialog popupDialog = new PopupDialog(getActivity());
        PopupDialog.Menu menu = popupDialog.getMenu();
        HippiusConfig hippiusConfig = Hippius.getConfig("hippius_config");
        boolean contactHide = hippiusConfig.isPageEnable("contact");
        boolean meHide = hippiusConfig.isPageEnable("me");
        menu.add(0, 0, Utils.getString(R.string.base_scan), R.drawable.msg_scan_icon);
        if (Constants.IM_ENABLE) {
            menu.add(0, 1, Utils.getString(R.string.base_create_group), R.drawable.msg_group_icon);
            menu.add(0, 2, Utils.getString(R.string.base_create_inner_group), R.drawable.msg_inner_group_icon);
        }
        if (Constants.IM_ENABLE && !contactHide)
            menu.add(0, 3, Utils.getString(R.string.base_my_group), R.drawable.msg_my_group);
        if (!meHide)
            menu.add(0, 4, Utils.getString(R.string.base_my_collection), R.drawable.msg_my_collection);
        popupDialog.showAsDropdown(v, new PopupDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(PopupDialog.MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        if (getActivity() instanceof IBaseHomeActivity) {
                            preScanCode(v);
                        }
                        break;
                    case 1:
                        ArrayList<UnitInfo.Employee> imEmployees = new ArrayList<>();
                        UnitInfo.Employee myEmployee = new UnitInfo.Employee();
                        UserInfo userInfo = Hippius.getConfig("user_info");
                        if (userInfo != null) {
                            myEmployee.setName(userInfo.getNickName());
                            myEmployee.setAvatar(userInfo.getImageUrl());
                        }
                        myEmployee.setUserId(Utils.en(getUserId(), "ENCRYPTION_KEY_PLACEHOLDER"));
                        imEmployees.add(myEmployee);
                        GroupCreateActivity.startActivity(getActivity(), null, null, imEmployees, 0);
                        break;
                    case 2:
                        TenantSelectActivity.startActivity(getActivity());
                        break;
                    case 3:
                        MyGroupActivity.startActivity(getActivity(), 0, null, null);
                        break;
                    case 4:
                        CollectionListActivity.startActivity(getActivity());
                        break;
                }
            }
        });
    }

    private void preScanCode(View v) {
        if (hasPermissions(Manifest.permission.CAMERA)) {
            scanCode();
        } else {
            FullPermissionCheckerPopupWindow.showPopWindows(v, "\u76f8\u673a",
                    "\u626b\u63cf\u4e8c\u7ef4\u7801\uff0c\u53ef\u7528\u4e8e\u6253\u5f00\u95e8\u95f8\u3001\u52a0\u597d\u53cb\u3001\u52a0\u5165\u7fa4\u804a\u7b49\u64cd\u4f5c");
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            FullPermissionCheckerPopupWindow.dismiss();
            if (hasPermissions(Manifest.permission.CAMERA)) {
                scanCode();
            } else {
                DialogUtil.showPermissionDeniedDialog(getContext(), Utils.getString(R.string.base_permission_desc_camera));
            }
        }
    }

    private void scanCode() {
        ((IBaseHomeActivity) getActivity()).requestResult(10001, this);
        ARouter.getInstance().build("/zxing/capture").navigation(getActivity(), 10001);
    }

    private String mUserId;

    private String getUserId() {
        if (mUserId == null) {
            mUserId = SPConfig.getString("sp_userid", "");
        }
        return mUserId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String qrcodeValue = data.getStringExtra("result");
            IQRCodeProcessor qrCodeProcessor = QRCodeFactory.getQRCodeProcessor(qrcodeValue);
            if (qrCodeProcessor != null) {
                qrCodeProcessor.process(getActivity(), qrcodeValue);
            }
        }
    }

    @Override
    public void onMessageGroupList(ArrayList<MsgGroupInfo> groupInfos, String tenantId) {
        this.tenantId = tenantId;
        msgGroupInfos.clear();
        msgGroupInfos.addAll(groupInfos);
        msgGroupAdapter.notifyDataSetChanged();
        setUnreadCountView();
        setBadgeView();
        setEmptyView();
    }

    private void setEmptyView() {
        if (msgGroupInfos == null || msgGroupInfos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (Constants.IM_ENABLE) {
                emptyView.setText(Utils.getString(R.string.base_empty_msg_tip));
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setBadgeView() {
        if (getActivity() instanceof IBaseHomeActivity) {
            ((IBaseHomeActivity) getActivity()).setBadgeViewCount("message", getUnReadCount());
        }
    }

    @Override
    public boolean getFragmentVisible() {
        return isSupportVisible();
    }

    private int getUnReadCount() {
        int unReadCount = 0;
        if (msgGroupInfos == null || msgGroupInfos.size() == 0) return unReadCount;
        for (MsgGroupInfo msgGroupInfo : msgGroupInfos) {
            if (!msgGroupInfo.isDnd()) {
                unReadCount += msgGroupInfo.getUnreadMessageCount();
            }
        }
        return unReadCount;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_message;
    }

    @Override
    protected MessageFragmentPresenter createPresenter() {
        return new MessageFragmentPresenter();
    }

    @Override
    protected IMessageFragment createView() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @OnClick({R2.id.iv_clean_unread_icon, R2.id.tv_clean_unread})
    public void cleanUnreadMessage() {
        TipDialog.Builder builder = new TipDialog.Builder()
                .setTitle(Utils.getString(com.zennomex.baselibrary.R.string.base_tip))
                .setContent(Utils.getString(com.zennomex.baselibrary.R.string.base_clean_message))
                .setCancelText(Utils.getString(com.zennomex.baselibrary.R.string.base_cancel))
                .setOkText(Utils.getString(com.zennomex.baselibrary.R.string.base_ok))
                .setOkTextColor(R.color.global_system_color)
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getPresenter().cleanUnreadMessage();
                    }
                });
        builder.build(getActivity()).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        IMConnectIM();
    }

    @Override
    public void onCleanUnreadResult(boolean isSuccess, String msg) {
    }

    private void setUnreadCountView() {
        int unReadCount = getUnReadCount();
        rltCleanUnread.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        tvUnreadNum.setText(Utils.getString(R.string.msg_unread_num).replace("%d", String.valueOf(unReadCount)));
    }
}
