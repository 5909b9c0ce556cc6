/*
 * Shows one IM conversation and handles its message list, input, read receipts and message
 * actions. onCreate reads the conversation type and target id from a Uri, taken from the activity
 * intent on first creation or from saved state after recreation. onCreateView attaches the
 * presenter, loads the newest local page into a MessageListAdapter and subscribes to RxBus events
 * for new messages, user info, read receipts and recalls, each handled on the main thread. Text
 * sends and resends report through textMessageCallback, which adds and then updates list rows.
 * Receipts for messages received while mVisible is false are queued and flushed by IMConnect on
 * the next resume. Long-press options and a multi-select bar swap the input extension for batch
 * forward, collect and delete actions until closeMore restores it.
 */
package com.zennomex.im.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.WatermarkViewGroup;
import com.zennomex.im.HandIM;
import com.zennomex.im.IExtensionClickListener;
import com.zennomex.im.MessageCallback;
import com.zennomex.im.R;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.activity.ConversationActivity;
import com.zennomex.im.activity.GroupAtActivity;
import com.zennomex.im.activity.GroupMsgReadListActivity;
import com.zennomex.im.activity.MsgRecordActivity;
import com.zennomex.im.activity.MsgResendActivity;
import com.zennomex.im.activity.MsgResendContactActivity;
import com.zennomex.im.manager.AudioPlayManager;
import com.zennomex.im.manager.AudioRecordManager;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HGrpNtfMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.ATInfo;
import com.zennomex.im.model.BanStatus;
import com.zennomex.im.model.ConnectInfo;
import com.zennomex.im.model.HGroupReadReceiptMessage;
import com.zennomex.im.model.HReadReceiptMessage;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.im.plugin.IPluginModule;
import com.zennomex.im.presenter.HIMConvFragPresenter;
import com.zennomex.im.widget.AutoRefreshListView;
import com.zennomex.im.widget.HIMExtension;
import com.zennomex.im.widget.adapter.MessageListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话Fragment
 */
public class HIMConversationFragment extends BaseIMFragment<HIMConvFragPresenter, IHIMConversationFragment>
        implements IExtensionClickListener, AbsListView.OnScrollListener, IHIMConversationFragment {
    private static final String TAG = "HIMConversationFragment";

    /**
     * Input and extension panel. Besides input, its visibility marks multi-select mode: closeMore
     * and onBackPressedSupport treat a hidden extension as "multi-select is open".
     */
    private HIMExtension mHimExtension;

    /**
     * Carries the conversationType and targetId query parameters; saved under "HIM_URI" in
     * onSaveInstanceState so onCreate can restore it after recreation.
     */
    private Uri mUri;
    /**
     * Current user id from SPConfig. It is compared with sender ids for recall eligibility, with
     * the operator of an all-ban notice, and with the user ids of invite notices.
     */
    private String mUserId;
    private String mTargetId;
    private String mTitle;

    /**
     * Bottom bar of batch actions, shown only while multi-select is open.
     */
    private LinearLayout lytMore;
    /**
     * "Jump to unread" banner; setUpUnRead shows it when the unread count exceeds the visible
     * rows.
     */
    private LinearLayout llToTopMsg;
    private TextView tvNumNewMsg;

    /**
     * True while the finger has slid up past mOffsetLimit during voice recording, so the cancel
     * state is armed; reset on each ACTION_DOWN.
     */
    private boolean mUpDirection;
    /**
     * 70 dp in pixels, set in onCreateView; at density 3 this is 210 px of upward slide before
     * recording is marked for cancel.
     */
    private float mOffsetLimit;
    /**
     * Y of the ACTION_DOWN that started recording; later move events are measured against it.
     */
    private float mLastTouchY;

    //消息相关
    private AutoRefreshListView mList;
    /**
     * Container of the list. Its RelativeLayout ABOVE rule is switched between lytMore in
     * multi-select and him_extension otherwise.
     */
    private View mMsgListView;
    private MessageListAdapter mListAdapter;
    /**
     * Size of every local history request, both the first load and each pull-to-refresh.
     */
    private final int PAGE_COUNT = 30;//30条一页

    /**
     * Parsed from the Uri in onCreate. Per the code's own comments, 1 is a single chat and 2 a
     * group, and every receipt and @-mention branch keys on these two values.
     */
    private int mConversationType;
    /**
     * Set only through updateGroupInfo; while it is null, canNewInviteVisitHistory returns false
     * and remote history is never requested.
     */
    private IMGroupInfo mIMGroupInfo;//群组信息，群组的时候会有

    /**
     * Created lazily in onCreateView and attached to view, which is this fragment itself.
     */
    private HIMConvFragPresenter presenter;
    private IHIMConversationFragment view;

    /**
     * Set true only after IMConnect finds or makes a connection, set false in onPause;
     * setReadReceipt sends receipts at once when true and queues them when false.
     */
    private boolean mVisible;
    private RelativeLayout mRltNewMessage;
    private TextView mNewMsgNumberTV;
    /**
     * Incoming messages that arrived while the user was scrolled up; reset when the banner is
     * tapped or the list comes to rest on its last row.
     */
    private int mNewMessageCount = 0;
    /**
     * Single chat only: the newest message received while not visible. Each new one overwrites the
     * last, so only the latest is receipted on resume.
     */
    private MessageType latestUnReadMessage;
    /**
     * Group chat only: received messages queued while not visible, receipted together when
     * IMConnect runs.
     */
    private ArrayList<MessageType> unReadMsgList = new ArrayList<>();
    /**
     * Mentions picked through GroupAtActivity; copied into each sent text message and cleared when
     * the input becomes empty.
     */
    private ATInfo atInfo;

    /**
     * Holds every RxBus subscription made in onCreateView; cleared in onDestroyView.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Becomes false once the presenter reports status "N" for a single chat; the extension is then
     * hidden for good.
     */
    private boolean enableChat = true;//IM与对方是否可对话

    /**
     * Created on the first group notification that arrives, then updated from its ban flags.
     */
    private BanStatus mBanStatus;

    //消息条目的点击事件
    private MessageListAdapter.OnItemHandlerListener onItemHandlerListener = new MessageListAdapter.OnItemHandlerListener() {
        @Override
        public void onWarningViewClick(int position, MessageType bean, View v) {
            //重发失败的消息，成功后移除原条目
            boolean resent;
            // Text messages are resent with textMessageCallback, the same callback new text sends
            // use; every other type is resent with no callback.
            if (bean instanceof HTextMessage) {
                resent = HandIM.resendMessage(bean, textMessageCallback);
            } else {
                resent = HandIM.resendMessage(bean, null);
            }
            if (resent) {
                mListAdapter.remove(position);
            }
        }

        @Override
        public void onPortraitViewClick(int position, MessageType bean, String name, View v) {
            // Opens the contact detail route for the sender, passing the name shown on the row and
            // a flag marking that it came from IM.
            ARouter.getInstance().build("/contact/employeedetail")
                    .withString("userId", bean.getSenderId())
                    .withString("employeeName", name)
                    .withBoolean("extra_from_im", true)
                    .navigation();
        }

        @Override
        public void onReceiptViewClick(int position, MessageType bean, View v) {
            // Read-list screen for one group message, keyed by the group target id.
            GroupMsgReadListActivity.startActivity(getContext(), mTargetId, bean);
        }

        @Override
        public void onItemLongClick(int position, MessageType bean, View v) {
            onItemLongClick2(position, bean, v);
        }
    };

    /**
     * Order matters: the watermark flags are set before any view is inflated, and mUri must be
     * resolved before its query parameters are read. The null check keeps a Uri that is already
     * set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //水印
        if (isWaterMarkEnable()) {
            WatermarkViewGroup.watermarkEnable = true;
            WatermarkViewGroup.tenantId = "";
        } else {
            WatermarkViewGroup.watermarkEnable = false;
            WatermarkViewGroup.tenantId = "";
        }
        atInfo = new ATInfo();
        if (null == mUri) {
            if (savedInstanceState == null) {
                mUri = getActivity().getIntent().getData();
            } else {
                mUri = savedInstanceState.getParcelable("HIM_URI");
            }
        }
        mUserId = SPConfig.getString("sp_userid", "");
        //会话类型
        mConversationType = Integer.valueOf(mUri.getQueryParameter("conversationType"));
        mTargetId = mUri.getQueryParameter("targetId");
    }

    /**
     * 是否水印可用
     */
    private boolean isWaterMarkEnable() {
        boolean watermarkEnable = false;
        ArrayList<Option> configParameter = (ArrayList<Option>) Hippius.getConfig("options");
        if (null == configParameter) {
            return false;
        }
        for (Option itemBean : configParameter) {
            if (Option.OptionType.WATER_MARK_PAGE.equals(itemBean.getOptionType())) {
                if (itemBean.getOptionValue() != null && itemBean.getOptionValue().contains("chat")) {
                    watermarkEnable = true;
                }
            }
        }
        return watermarkEnable;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(!Utils.isDarkModeStatus(getContext()))
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so receipts queued while paused are sent as soon as a connection
        // exists.
        IMConnect();
    }

    /**
     * IM 连接
     */
    private void IMConnect() {
        boolean connected = HandIM.isConnected();//是否已连接
        if (connected) {
            //长链接已建立
            mVisible = true;
            //单聊，发送消息回执
            if (mConversationType == 1) {
                if (latestUnReadMessage != null) {
                    sendReadReceipt(latestUnReadMessage.getSendTime(), latestUnReadMessage.getMessageId());
                }
            } else if (mConversationType == 2) {
                //如果有未读消息
                if (unReadMsgList.size() > 0) {
                    sendGroupReadReceipt(unReadMsgList);
                }
            }
        } else {
            //长链接未建立，去建立长链接
            String account = SPConfig.getString("sp_userid", "");
            if (StringUtils.isEmpty(account))
                return;
            String IMToken = SPConfig.getString("sp_im_tokenJpush", "");
            ConnectInfo mConnectInfo = new ConnectInfo();
            mConnectInfo.setAccount(account);
            mConnectInfo.setIMToken(IMToken);
            mConnectInfo.setAppToken(Hippius.getAccessToken());
            HandIM.connect(mConnectInfo, new ResultCallback() {
                @Override
                public void onSuccess(int status, Object o) {
                    IMMessageUpdateEvent event = new IMMessageUpdateEvent();
                    event.setConnectedNtf(true);
                    // A sticky connected notice is posted before the flush, so bus subscribers can
                    // learn that the connection was made.
                    RxBus.get().postSticky(event);
                    mVisible = true;
                    if (mConversationType == 1) {
                        if (latestUnReadMessage != null) {
                            sendReadReceipt(latestUnReadMessage.getSendTime(), latestUnReadMessage.getMessageId());
                        }
                    } else if (mConversationType == 2) {
                        if (unReadMsgList.size() > 0) {
                            sendGroupReadReceipt(unReadMsgList);
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, received messages are queued instead of receipted.
        mVisible = false;
    }

    /**
     * 用户资料更新响应
     */
    private void onNewUserInfo(SimpleUserInfo userInfo) {
        if (mListAdapter != null) {
            mListAdapter.onNewUserInfo(userInfo);
        }
    }

    /**
     * 消息已读回执
     */
    private void onReadReceipt(HReadReceiptMessage readReceiptMessage) {
        // Receipts for other conversations are ignored; the adapter marks messages read up to the
        // given time and id.
        if (mTargetId.equals(readReceiptMessage.getTargetId())) {
            mListAdapter.setMessageRead(readReceiptMessage.getLastReadTime(),
                    readReceiptMessage.getLastReadId());
        }
    }

    /**
     * 群组消息回执
     */
    private void onGroupReadReceipt(HGroupReadReceiptMessage readReceiptMessage) {
        // Receipts for other conversations are ignored. The row is found by message id and user
        // id; if it is not loaded, nothing changes.
        if (!mTargetId.equals(readReceiptMessage.getTargetId()))
            return;

        MessageType bean = mListAdapter.getMessageType(readReceiptMessage.getMsgId(), readReceiptMessage.getuId());
        if (bean != null) {
            bean.setReadNum(readReceiptMessage.getReadNum());
            bean.setReadList(readReceiptMessage.getReadList());
            mListAdapter.replace(bean);
            mListAdapter.notifyDataSetChanged();
        }
    }

    public String getTargetId() {
        return mTargetId;
    }

    public int getConversationType() {
        return mConversationType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must be attached before getPresenter is used below for getIMStatus and in
        // the history callback.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (view == null) {
            view = createView();
        }
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }
        View v = inflater.inflate(R.layout.him_fr_conversation, container, false);

        // ButterKnife binding wires the @OnClick batch-action handlers to views in this layout.
        ButterKnife.bind(this, v);
        lytMore = v.findViewById(R.id.lyt_more);
        mHimExtension = (HIMExtension) v.findViewById(R.id.him_extension);
        mHimExtension.setFragment(this);
        mOffsetLimit = getActivity().getResources().getDisplayMetrics().density * 70;

        // 根据实际的数据确定消息列表的显示
        mMsgListView = v.findViewById(R.id.him_layout_msg_list);
        mList = mMsgListView.findViewById(R.id.him_list);
        llToTopMsg = mMsgListView.findViewById(R.id.ll_to_top_msg);//未读消息排布
        tvNumNewMsg = mMsgListView.findViewById(R.id.tv_num_new_msg);

        mRltNewMessage = mMsgListView.findViewById(R.id.him_rlt_new_message);
        mNewMsgNumberTV = mMsgListView.findViewById(R.id.him_new_message_number);
        // Tapping the new-message banner jumps to the end of the list and resets the unread
        // counter.
        mRltNewMessage.setOnClickListener(view1 -> {
            //滚动到最新消息
            mList.setSelection(mListAdapter.getCount());
            mRltNewMessage.setVisibility(View.GONE);
            mNewMessageCount = 0;
        });

        //解决嵌套滚动打架问题
        mList.requestDisallowInterceptTouchEvent(true);
        //顶部刷新
        mList.setMode(AutoRefreshListView.Mode.START);

        // Any touch on the list collapses the extension panel; returning false lets the list still
        // scroll.
        mList.setOnTouchListener((v1, event) -> {
            mHimExtension.collapseExtension();
            return false;
        });
        mList.addOnScrollListener(this);
        mListAdapter = onResolveAdapter(getActivity());
        mListAdapter.setOnItemHandlerListener(onItemHandlerListener);
        mList.setAdapter(mListAdapter);

        mList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
            @Override
            public void onRefreshFromStart() {
                onRefresh();
            }

            @Override
            public void onRefreshFromEnd() {

            }
        });
        // Only single chats ask for IM status; the answer arrives in onIMStatus.
        if (mConversationType == 1) {
            getPresenter().getIMStatus(mTargetId);
        }
        //请求本地最近消息
        HandIM.getHistoryMessages(mConversationType, mTargetId, "-1",
                PAGE_COUNT, new ResultCallback<List<MessageType>>() {
                    @Override
                    public void onSuccess(int i, List<MessageType> messageTypes) {
                        // The presenter gets its own copy of the list for voice downloads; each
                        // finished download comes back through onVoiceMessage.
                        ArrayList<MessageType> originMessageList = new ArrayList<>(messageTypes);
                        getPresenter().downloadVoice(originMessageList);
                        mListAdapter.addCollection(messageTypes);
                        mListAdapter.notifyDataSetChanged();
                        mList.setSelection(messageTypes.size());
                        if (messageTypes != null && messageTypes.size() > 0) {
                            // Receipts up to the newest loaded message; sendReadReceipt does
                            // nothing in a group chat.
                            sendReadReceipt(messageTypes.get(messageTypes.size() - 1).getSendTime(), messageTypes.get(messageTypes.size() - 1).getMessageId());
                        }
                        // Group receipts for loaded received messages; sendGroupReadReceipt
                        // returns at once in a single chat.
                        sendGroupReadReceipt(messageTypes);
                        getUnReadNum();
                        refreshHistoryFromRemote(true);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });

        // 应用的所有消息实时更新
        compositeDisposable.add(RxBus.get().register(IMMessageUpdateEvent.class,
                AndroidSchedulers.mainThread(), this::onNewMessage));
        compositeDisposable.add(RxBus.get().register(SimpleUserInfo.class,
                AndroidSchedulers.mainThread(), userInfo -> onNewUserInfo(userInfo)));
        compositeDisposable.add(RxBus.get().register(HReadReceiptMessage.class,
                AndroidSchedulers.mainThread(), readReceiptMessage -> onReadReceipt(readReceiptMessage)));
        compositeDisposable.add(RxBus.get().register(HGroupReadReceiptMessage.class,
                AndroidSchedulers.mainThread(), readReceiptMessage -> onGroupReadReceipt(readReceiptMessage))
        );
        compositeDisposable.add(RxBus.get().register(HRecallNtfMessage.class,
                AndroidSchedulers.mainThread(), message -> onMessageRecall(message)));
        return v;
    }

    @Override
    public void onIMStatus(boolean success, String status, String errMsg) {
        if (success && "N".equals(status)) {
            enableChat = false;
            Toast(Utils.getString(R.string.base_no_external_relationship));
            mHimExtension.setVisibility(View.GONE);
        }
    }

    private void getUnReadNum() {
        // The result is posted to the list so it runs on the UI thread after pending layout, when
        // first and last visible positions reflect the loaded rows.
        HandIM.getInstance().getConversationUnReadNum(mTargetId, mConversationType, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(int i, Integer unRead) {
                mList.post(() -> setUpUnRead(unRead));
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * The banner appears only when unread exceeds last minus first visible position. For example,
     * with rows 20 to 29 visible the length is 9, so 15 unread shows "15 new" and 9 unread shows
     * nothing.
     */
    private void setUpUnRead(int unRead) {
        int first = mList.getFirstVisiblePosition();
        int last = mList.getLastVisiblePosition();
        int length = last - first;
        if (unRead > length) {
            llToTopMsg.setVisibility(View.VISIBLE);
            tvNumNewMsg.setText(String.format(Utils.getString(R.string.base_num_new_messages), unRead));
            llToTopMsg.setOnClickListener(v -> setOnToUnRead(v, unRead));
        }
    }

    /**
     * Jumps to the first unread row counted from the end, clamped at 0: with 30 rows and 15 unread
     * it selects 15, and with 40 unread it selects 0. The banner then slides right by its own
     * width over 400 ms, leaving the screen.
     */
    private void setOnToUnRead(View view, int unRead) {
        int count = mListAdapter.getCount();
        int pos = count - unRead;
        if (pos <= 0) {
            pos = 0;
        }
        mList.setSelection(pos);
        int w = llToTopMsg.getWidth();
        llToTopMsg.animate().translationX(w).setDuration(400).start();
    }

    /**
     * Only these six types get a menu. Recall is offered only for the user's own messages sent
     * within two minutes (120000 ms), replacing delete: one sent 90 s ago shows recall, one sent
     * 150 s ago shows delete.
     */
    private void onItemLongClick2(int position, MessageType bean, View v) {
        if (bean instanceof HVoiceMessage ||
                bean instanceof HImageMessage ||
                bean instanceof HTextMessage ||
                bean instanceof HFileMessage ||
                bean instanceof HRichTextMessage||
                bean instanceof HMultiMessage) {
            boolean showRecall = false;
            //处理消息长按事件
            if (mUserId.equals(bean.getSenderId())) {
                long diff = System.currentTimeMillis() - bean.getSendTime();
                showRecall = diff <= DateUtils.MINUTE_IN_MILLIS * 2;
            }
            //根据消息类型不同显示不同的条目
            String[] result;
            if (bean instanceof HTextMessage) {
                result = new String[]{
                        Utils.getString(R.string.base_copy),//复制
                        Utils.getString(R.string.base_forward),//转发
                        showRecall ? Utils.getString(R.string.base_revert) : Utils.getString(R.string.base_delete),//撤回，删除
                        Utils.getString(R.string.base_collect),//收藏
                        Utils.getString(R.string.base_mul_select)//多选
                };
            } else if (bean instanceof HImageMessage || bean instanceof HFileMessage || bean instanceof HRichTextMessage) {
                result = new String[]{
                        Utils.getString(R.string.base_forward),//转发
                        showRecall ? Utils.getString(R.string.base_revert) : Utils.getString(R.string.base_delete),//撤回，删除
                        Utils.getString(R.string.base_collect),//收藏
                        Utils.getString(R.string.base_mul_select)//多选
                };
            } else if (bean instanceof HVoiceMessage) {
                result = new String[]{
                        showRecall ? Utils.getString(R.string.base_revert) : Utils.getString(R.string.base_delete),//撤回，删除
                        Utils.getString(R.string.base_collect),//收藏
                        Utils.getString(R.string.base_mul_select)//多选
                };
            } else {
                result = new String[]{
                        showRecall ? Utils.getString(R.string.base_revert) : Utils.getString(R.string.base_delete),//撤回，删除
                };
            }

            // Remote messages lose the delete entry. A remote multi message older than two minutes
            // is left with no options, so no dialog is shown.
            if (bean.isFromRemote()) {
                List<String> list = new ArrayList<>();
                Collections.addAll(list, result);
                list.remove(Utils.getString(R.string.base_delete));
                result = list.toArray(new String[]{});
            }
            if (result.length == 0) {
                return;
            }
            // The dialog returns an index, which is mapped back to its label through this captured
            // copy of the array.
            String[] options = result;
            OptionsPopupDialog.newInstance(getActivity(), result)
                    .setOptionsPopupDialogListener(which -> onOptionsItemClick(position,
                            options[which], bean))
                    .show();
        }
    }

    //长按事件处理
    private void onOptionsItemClick(int position, String text, MessageType bean) {
        if (text.equals(Utils.getString(R.string.base_copy))) {//复制
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The cast holds because copy is offered only for HTextMessage.
            cmb.setText(((HTextMessage) bean).getText());
            Toast.makeText(getContext(), getString(R.string.base_has_copy), Toast.LENGTH_SHORT).show();
        } else if (text.equals(Utils.getString(R.string.base_forward))) {//转发
            fordMessage(bean);
        } else if (text.equals(Utils.getString(R.string.base_revert))) {//撤回
            // The row is not changed here; onMessageRecall replaces its body when a successful
            // recall notice arrives. A file message with no url yet is removed at once.
            HandIM.getInstance().recallMessage(mTargetId, mConversationType, bean);
            //撤回时文件未上传成功直接删除消息
            if (bean instanceof HFileMessage && ((HFileMessage) bean).getUrl() == null) {
                mListAdapter.remove(bean);
                mListAdapter.notifyDataSetChanged();
            }
        } else if (text.equals(Utils.getString(R.string.base_delete))) {//删除
            deleteMessage(bean);
        } else if (text.equals(Utils.getString(R.string.base_collect))) {//收藏
            collectMessage(bean);
        } else if (text.equals(Utils.getString(R.string.base_mul_select))) {//多选
            // Entering multi-select: the activity switches mode, the batch bar replaces the
            // extension, the long-pressed row starts selected, and the list is re-anchored above
            // the bar.
            if (getActivity() instanceof ConversationActivity) {
                ((ConversationActivity) getActivity()).changeToMulSelect(true);
            }
            lytMore.setVisibility(View.VISIBLE);
            mHimExtension.setVisibility(View.GONE);
            mListAdapter.addSelected(position);
            mListAdapter.updateSelectStatus(true);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    mMsgListView.getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, R.id.lyt_more);
        }
    }

    //删除消息
    private void deleteMessage(MessageType bean) {
        // Same six types as the long-press menu. Messages pulled from remote are left untouched;
        // others are removed from the store and then from the adapter.
        if (bean instanceof HVoiceMessage ||
                bean instanceof HImageMessage ||
                bean instanceof HTextMessage ||
                bean instanceof HFileMessage ||
                bean instanceof HRichTextMessage||
                bean instanceof HMultiMessage) {
            if (bean.isFromRemote()) {
                //从远端拉来的消息无法删除
                return;
            }
            HandIM.deleteMessage(bean);
            mListAdapter.remove(bean);
            mListAdapter.notifyDataSetChanged();
        }
    }

    //收藏消息
    private void collectMessage(MessageType bean) {
        // HMultiMessage is not among the collectable types, so collecting one does nothing. The
        // presenter reports the result through onCollect.
        if (bean instanceof HVoiceMessage ||
                bean instanceof HImageMessage ||
                bean instanceof HTextMessage ||
                bean instanceof HFileMessage ||
                bean instanceof HRichTextMessage) {
            ArrayList<MessageType> list = new ArrayList<>();
            list.add(bean);
            getPresenter().collectMessage(list);
        }
    }

    /**
     * 关闭底部MORE操作（转发/删除/收藏）
     */
    public void closeMore() {
        // Only restores the layout when the extension is hidden, that is, multi-select is open;
        // the activity is always told to leave multi-select mode.
        if (mHimExtension.getVisibility() != View.VISIBLE) {
            mHimExtension.setVisibility(View.VISIBLE);
            lytMore.setVisibility(View.GONE);
            mListAdapter.updateSelectStatus(false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    mMsgListView.getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, R.id.him_extension);
        }
        if (getActivity() instanceof ConversationActivity) {
            ((ConversationActivity) getActivity()).changeToMulSelect(false);
        }
    }

    //转发多条消息
    @OnClick(2131427710)
    void onForward(View v) {
        //合并转发
        String myName = "";
        // The name passed to the presenter is the group label in a group chat, otherwise the name
        // from ConversationActivity.getUserInfo when available, else empty.
        if (getConversationType() == 2) {
            myName = Utils.getString(R.string.base_group);
        } else {
            if (getActivity() != null) {
                SimpleUserInfo info = ((ConversationActivity) getActivity()).getUserInfo();
                if (info != null) {
                    myName = info.getName();
                }
            }
        }
        ArrayList<MessageType> selectedList = mListAdapter.getSelectedList();
        HMultiMessage multiMessages = getPresenter().getMultiMessages(selectedList, myName);
        // If the presenter builds a missing or empty message list, nothing is forwarded and
        // multi-select just closes.
        if (multiMessages.getMsgList() == null || multiMessages.getMsgList().length() == 0) {
            closeMore();
            return;
        }
        MsgResendActivity.startActivity(getContext(), multiMessages);
        closeMore();
    }


    //收藏多条消息
    @OnClick(R.id.iv_collection)
    void onCollection(View v) {
        // All selected rows go to the presenter in one request; the type filter in collectMessage
        // is not applied here.
        ArrayList<MessageType> list = mListAdapter.getSelectedList();
        getPresenter().collectMessage(list);
        closeMore();
    }

    //删除多条消息
    @OnClick(R.id.iv_delete)
    void onDelete(View v) {
        // Deletions are spread out through handler at 200 ms steps: the first at 0 ms, the fourth
        // at 600 ms. closeMore runs right away, and each deletion still passes deleteMessage's
        // type and remote checks.
        ArrayList<MessageType> selectedList = mListAdapter.getSelectedList();
        for (int i = 0; i < selectedList.size(); i++) {
            Message msg = new Message();
            msg.obj = selectedList.get(i);
            msg.what = 1;
            handler.sendMessageDelayed(msg, i * 200);
        }
        closeMore();
    }

    private void fordMessage(MessageType message) {
        // Rich text marked "CURRENT_ENTERPRISE" goes to the contact picker with its tenant id;
        // every other message uses the general resend screen.
        if (message instanceof HRichTextMessage) {
            HRichTextMessage richTextMessage = (HRichTextMessage) message;
            if ("CURRENT_ENTERPRISE".equals(richTextMessage.getForward())) {
                ArrayList<MessageType> list = new ArrayList<>();
                list.add(richTextMessage);
                MsgResendContactActivity.startActivity(getContext(), richTextMessage.getTenantId(), list);
                return;
            }
        }
        MsgResendActivity.startActivity(getContext(), message);
    }

    @Override
    public void onCollect(boolean success, String errMsg) {
        // Success shows a custom centred toast layout; failure shows the presenter's error text.
        if (success) {
            Toast toast = new Toast(Hippius.getApplicationContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View toastView = inflater.inflate(R.layout.base_rich_toast, null);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast(errMsg);
        }
    }

    /**
     * Picks received messages that need a receipt and have none yet; the request is sent even when
     * none qualify.
     */
    private void sendGroupReadReceipt(List<MessageType> messageTypes) {
        if (mConversationType == 1) {
            return;
        }
        ArrayList<MessageType> needReadMessages = new ArrayList<>();
        for (MessageType e : messageTypes) {
            if (e.getMessageDirection() == MessageType.MessageDirection.RECEIVE && e.isNeedReceipt() && !e.isReceipt()) {
                needReadMessages.add(e);
            }
        }
        HandIM.getInstance().sendGroupReceiptMessage(mTargetId, needReadMessages);
    }

    /**
     * Single chat only; group receipts go through sendGroupReadReceipt.
     */
    private void sendReadReceipt(long time, String msgId) {
        if (mConversationType == 1) {
            HandIM.getInstance().sendReadReceiptMessage(mConversationType, mTargetId, time, msgId);
        }
    }

    /**
     * 下拉请求历史记录
     */
    private boolean refreshHistoryFromRemote(boolean isInit) {
        if (mListAdapter.getItem(0) instanceof HGrpNtfMessage) {
            HGrpNtfMessage group = (HGrpNtfMessage) mListAdapter.getItem(0);
            if (canNewInviteVisitHistory(group)) {
                getPresenter().getHistoryContext(mTargetId, mConversationType, group.getSendTime(), MsgRecordActivity.Direction.UP.name(), isInit);
                return true;
            }
        }
        return false;
    }

    /**
     * Pull-to-refresh tries remote history first; otherwise it loads PAGE_COUNT local messages
     * older than the current first row.
     */
    private void onRefresh() {
        if (refreshHistoryFromRemote(false)) {
            return;
        }
        HandIM.getHistoryMessages(mConversationType, mTargetId, mListAdapter.getItem(0).getMessageId(), PAGE_COUNT, new ResultCallback<List<MessageType>>() {
            @Override
            public void onSuccess(int i, List<MessageType> messageTypes) {
                ArrayList<MessageType> originMessageList = new ArrayList<>(messageTypes);
                getPresenter().downloadVoice(originMessageList);
                mList.onRefreshComplete();
                mListAdapter.addCollection(messageTypes, 0);
                mListAdapter.notifyDataSetChanged();
                // Keeps the reading position: after 30 older messages are prepended, selecting 30
                // keeps the previously first row in view.
                mList.setSelection(messageTypes.size());
            }

            @Override
            public void onError(int i, String s) {
                mList.onRefreshComplete();
            }
        });
    }

    //新入群成员是否可查看被邀请前的历史消息
    private boolean canNewInviteVisitHistory(HGrpNtfMessage bean) {
        // True only when the group allows new members to see history and the notice is an invite
        // whose user list includes the current user.
        if (mIMGroupInfo != null && mIMGroupInfo.getCanNewMemberFindHistory()) {
            if (bean.getOperation() != null && bean.getOperation().endsWith("invite") && bean.getUserIds() != null) {
                for (String userId : bean.getUserIds()) {
                    if (mUserId.equals(userId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onMessageTypes(boolean success, String errMsg, ArrayList<MessageType> messageTypes, String sortedId, boolean isInit) {
        if (success) {
            // On the first load the list jumps to the bottom, since the local page was already
            // shown there; on a pull it keeps the previous first row in place.
            mList.onRefreshComplete(0, 51, false);//保持滑动位置不变隐藏刷新头
            mListAdapter.addCollection(messageTypes, 0);
            mListAdapter.notifyDataSetChanged();
            if (!isInit) {
                mList.setSelection(messageTypes.size());
            } else {
                mList.setSelection(mListAdapter.getCount());
            }
        } else {
            mList.onRefreshComplete();
        }
    }

    @Override
    public void onVoiceMessage(HVoiceMessage voiceMessage) {
        // A voice message whose download finished replaces its row.
        mListAdapter.replace(voiceMessage);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Created on the main thread with the no-argument constructor, so queued deletions run on the
     * main looper; what 1 is the only handled code.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://删除消息
                    deleteMessage((MessageType) msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the extension once its views exist and routes its callbacks to this fragment.
        mHimExtension.setConversation();
        mHimExtension.setExtensionClickListener(this);
    }

    /**
     * 获取消息列表adapter.
     *
     * @return 消息列表adapter.
     */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        /**
         * 保存会话实例状态的 Uri
         */
        outState.putParcelable("HIM_URI", mUri);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The extension sees every result first. Request 100 comes from the voice button; if its
        // first permission is denied, a toast is shown and super is not called.
        mHimExtension.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), getResources().getString(R.string.him_permission_grant_needed), Toast.LENGTH_SHORT).show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Whitespace-only text is rejected. Mentions are filtered against the text, then a fresh
        // ATInfo receives the users and at-all flag for this message.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            atInfo.filterAtInfo(text);
            ATInfo messageAtInfo = new ATInfo();
            messageAtInfo.addUsers(atInfo.getUsers());
            messageAtInfo.setAtAll(atInfo.isAtAll());
            HandIM.sendTextMessage(mTargetId, mConversationType, text, messageAtInfo, textMessageCallback);
        } else {
            Toast.makeText(getContext(), "消息不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateBannedStatus(BanStatus banStatus) {
        mBanStatus = banStatus;
        // Both the whole-group and personal ban flags are passed to the extension.
        mHimExtension.baned(banStatus.isAllBanned(), banStatus.isBanned());
    }

    //更新实时更新消息内容
    public void onNewMessage(IMMessageUpdateEvent imMessageUpdateEvent) {
        // Events without a message, for another conversation, or arriving before the adapter
        // exists are ignored.
        MessageType newMessage = imMessageUpdateEvent.getMessageType();
        if (mListAdapter == null || newMessage == null)
            return;
        else if (mTargetId == null || !mTargetId.equals(newMessage.getTargetId())) {
            return;
        }
        if (newMessage instanceof HFileMessage) {
        }
        // Group notices may change ban state. When all-ban is on, everyone except the operator
        // counts as banned, so the member who muted the group can still post; when it is off, the
        // personal ban is cleared.
        if (newMessage instanceof HGrpNtfMessage) {
            HGrpNtfMessage message = (HGrpNtfMessage) newMessage;
            if (mBanStatus == null) {
                mBanStatus = new BanStatus();
            }
            if (message.getBan() != null) {
                mBanStatus.setBanned(message.getBan());
                updateBannedStatus(mBanStatus);
            }
            if (message.getAllBan() != null) {
                mBanStatus.setAllBanned(message.getAllBan());
                if (message.getAllBan()) {
                    mBanStatus.setBanned(!message.getOperatorUserId().equals(mUserId));
                } else {
                    mBanStatus.setBanned(false);
                }
                updateBannedStatus(mBanStatus);
            }
            // Operations ending in "change" make the activity refresh its own ban state.
            if (message.getOperation().endsWith("change")) {
                ((ConversationActivity) getActivity()).updateBanStatus();
            }
        }
        // Both directions update or insert the row by id; only received messages trigger receipts.
        if (newMessage.getMessageDirection() == MessageType.MessageDirection.RECEIVE) {
            mListAdapter.replaceById(newMessage);
            setReadReceipt(newMessage);
        } else {
            mListAdapter.replaceById(newMessage);
        }
        mListAdapter.notifyDataSetChanged();
        // With 50 rows and the last visible at 45, 5 rows are hidden below, so an incoming message
        // bumps the counter; sent messages and near-bottom views scroll to the end.
        if (mList.getCount() - mList.getLastVisiblePosition() > 2 && MessageType.MessageDirection.SEND != newMessage.getMessageDirection()) {
            mNewMessageCount++;
            if (mNewMessageCount > 0) {
                mRltNewMessage.setVisibility(View.VISIBLE);
                mNewMsgNumberTV.setText("" + mNewMessageCount);
            }
        } else {
            // Transcript mode is forced on only for this scroll and then turned off, so the list
            // does not follow later data changes by itself.
            mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mList.smoothScrollToPosition(mList.getCount());
            mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        }
    }

    private void setReadReceipt(MessageType newMessage) {
        if (mConversationType == 1) {
            // While the screen is visible the receipt goes out now; otherwise the message waits
            // for IMConnect.
            if (mVisible) {
                sendReadReceipt(newMessage.getSendTime(), newMessage.getMessageId());
            } else {
                latestUnReadMessage = newMessage;
            }
        } else {//群聊时发送回执
            if (mVisible) {
                ArrayList<MessageType> messageTypes = new ArrayList<>();
                // Setting needReceipt makes the message pass sendGroupReadReceipt's filter.
                newMessage.setNeedReceipt(true);
                messageTypes.add(newMessage);
                sendGroupReadReceipt(messageTypes);
            } else {
                unReadMsgList.add(newMessage);
            }
        }
    }

    //撤回消息
    private void onMessageRecall(HRecallNtfMessage message) {
        // Only successful recall notices change the list; the adapter swaps the message body.
        if (message.isSuccess()) {
            mListAdapter.replaceBody(message);
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void updateGroupInfo(IMGroupInfo imGroupInfo) {
        mIMGroupInfo = imGroupInfo;
        // The adapter may not exist yet; the info is still kept for canNewInviteVisitHistory.
        if (mListAdapter != null) {
            mListAdapter.setGroupInfo(mIMGroupInfo);
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        // All three permissions are needed; while any is missing, only a press starts a request,
        // with code 100.
        String[] permissionManifest = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!hasPermissions(permissionManifest)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                requestPermissions(permissionManifest, 100);
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                // Any audio mode other than normal, such as a call, blocks recording.
                if (manager.getMode() != AudioManager.MODE_NORMAL) {
                    Toast.makeText(getContext(), getContext().getString(R.string.him_voip_occupying), Toast.LENGTH_SHORT).show();
                    return;
                }
                //如果按下则暂停正在播放的声音
                AudioPlayManager.getInstance().stopPlay();
                AudioRecordManager.getInstance().startRecord(v.getRootView(), mTargetId, mConversationType);
                mLastTouchY = event.getY();
                mUpDirection = false;
                ((AppCompatTextView) v).setText(R.string.him_audio_input_hover);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Slide tracking against the press point: with a 210 px limit, moving from 1000 to
                // 750 arms cancel, and moving back to 900 (-100 is above -210) resumes recording.
                if (mLastTouchY - event.getY() > mOffsetLimit && !mUpDirection) {
                    AudioRecordManager.getInstance().willCancelRecord();
                    mUpDirection = true;
                    ((AppCompatTextView) v).setText(R.string.him_audio_input);
                } else if (event.getY() - mLastTouchY > -mOffsetLimit && mUpDirection) {
                    AudioRecordManager.getInstance().continueRecord();
                    mUpDirection = false;
                    ((AppCompatTextView) v).setText(R.string.him_audio_input_hover);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling the touch ends recording; what happens to the audio is
                // left to AudioRecordManager.
                AudioRecordManager.getInstance().stopRecord();
                ((AppCompatTextView) v).setText(R.string.him_audio_input);
            }
        }
    }

    @Override
    public void onEditTextClick(EditText ed) {

    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extLayout) {

    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup extLayout) {

    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extLayout) {

    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {

    }

    @Override
    public void onExtensionCollapsed() {

    }

    @Override
    public void afterTextChanged(View view, Editable s) {
        // Emptying the input drops all pending mentions.
        if (s.toString().length() == 0) {
            atInfo.clear();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only group chats react to '@'. Typing "hi @" gives start 3 and count 1, so charAt(3) is
        // '@' and the member picker opens with request 20481.
        if (mConversationType != 2) {
            return;
        }
        if (s.toString().length() > 0) {
            // start is the offset of the edit. When nothing was inserted, as after a deletion, or
            // the edit is at or past the end, nothing was typed there, so it is skipped.
            if (count == 0 || !(start < s.toString().length())) {
                return;
            }
            char editEnd = s.toString().charAt(start);
            if (editEnd == "@".charAt(0)) {
                GroupAtActivity.startActivityForResult(getActivity(), mTargetId, 20481);
            }
        }
    }

    @Override
    public void onExtensionExpanded(int start) {
        // Opening the extension scrolls to the newest message.
        mList.setSelection(mListAdapter.getCount());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Returning false leaves key events unconsumed.
        return false;
    }

    @Override
    public void onImageResult(List<Uri> uris, boolean isOrigin) {

    }

    @Override
    public void onLocationResult(double lat, double lng, String poi, Uri thumb) {

    }

    @Override
    public void onDestroyView() {
        // Clearing stops bus events from reaching this fragment after its views are gone; playing
        // audio is stopped too.
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        AudioPlayManager.getInstance().stopPlay();
        super.onDestroyView();
    }

    @Override
    public void onMenuClick(int menuId, int index) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Coming to rest on the last row counts as caught up, so the counter and banner are reset.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mList.getLastVisiblePosition() == (mList.getCount() - 1)) {
            //当前处于底部
            mNewMessageCount = 0;
            mRltNewMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by text sends and text resends: onSending appends the message as SENDING and scrolls
     * to it, and onSent and onError replace that row with SENT or FAIL.
     */
    private MessageCallback textMessageCallback = new MessageCallback() {
        @Override
        public void onSending(MessageType msg) {
            msg.setSendStatus(MessageType.SentStatus.SENDING);
            mListAdapter.add(msg);
            mListAdapter.notifyDataSetChanged();
            // Transcript mode is forced on only for this scroll, then turned off again.
            mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mList.smoothScrollToPosition(mList.getCount());
            mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        }

        @Override
        public void onSend(MessageType messageType) {

        }

        @Override
        public void onSent(MessageType msg) {
            msg.setSendStatus(MessageType.SentStatus.SENT);
            mListAdapter.replace(msg);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(MessageType msg) {
            msg.setSendStatus(MessageType.SentStatus.FAIL);
            mListAdapter.replace(msg);
            mListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extension sees every result first; request 20481 is the member picker opened in
        // onTextChanged.
        mHimExtension.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20481 && resultCode == Activity.RESULT_OK) {
            ArrayList<IMGroupInfo.User> list = data.getParcelableArrayListExtra("EXTRA_AT_LIST");
            boolean atAll = data.getBooleanExtra("EXTRA_AT_ALL", false);
            setATContent(list, atAll);
        }
    }

    private void setATContent(ArrayList<IMGroupInfo.User> list, boolean atAll) {
        atInfo.addUsers(list);
        atInfo.setAtAll(atAll);
        if (list != null && list.size() > 0) {
            String account = "";
            for (IMGroupInfo.User user : list) {
                String atTag = atInfo.getATTag(user);
                if (StringUtils.isEmpty(atTag)) {
                    continue;
                }
                if (account.length() == 0) {
                    account += atTag + " ";
                } else {
                    account += "@" + atTag + " ";
                }
            }
            mHimExtension.setInputText(account);
        } else {
            if (atAll) {
                mHimExtension.setInputText(Utils.getString(R.string.him_all_member)+" ");
            }
        }
    }

    @Override
    protected HIMConvFragPresenter createPresenter() {
        return new HIMConvFragPresenter();
    }

    @Override
    protected IHIMConversationFragment createView() {
        return this;
    }

    @Override
    public HIMConvFragPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean onBackPressedSupport() {
        // A hidden extension with chat enabled means multi-select is open, so back closes it and
        // is consumed. When chat is disabled, the extension stays hidden and back falls through to
        // the default.
        if (mHimExtension.getVisibility() != View.VISIBLE && enableChat) {
            closeMore();
            if (getActivity() instanceof ConversationActivity) {
                ((ConversationActivity) getActivity()).changeToMulSelect(false);
            }
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }
}
