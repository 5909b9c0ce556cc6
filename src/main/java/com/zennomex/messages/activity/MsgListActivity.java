/*
 * Shows the messages of one group and lets the user page through them and jump to the first unread
 * one. It also offers the group's menus, text sending when allowed, and collecting, deleting or
 * opening a message. messages is the same list the adapter shows, and it changes only in presenter
 * callbacks such as onInit, onRefresh, onLoadMore and onJumpToTop, each followed by an adapter
 * notify. Paging is anchored on the first and last messages that have an id, and push events fetch
 * newer ones through the same loadMore path. Reading up to the newest message reports the group as
 * read.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.GroupMsgMenus;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.messages.R;
import com.zennomex.messages.adapter.MsgListAdapter;
import com.zennomex.messages.adapter.OnSubItemLongClickListener;
import com.zennomex.messages.presenter.MsgListActPresenter;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * 消息组（频道）的消息列表：最新一页消息，下拉取更早的、上拉取更新的，未读多时可跳到第一条未读；
 * 底部为消息组菜单或文字输入（消息组允许用户发言时），长按消息可收藏、删除
 */
public class MsgListActivity extends BaseAppActivity<MsgListActPresenter, IMsgListActivity> implements IMsgListActivity {

    public static final String EXTRA_MSG_GROUP_INFO = "extra_msg_group_info";
    public static final String EXTRA_TENANT_ID = "extra_tenant_id";
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_DETAIL = 1;

    SmartRefreshLayout refresh;
    HeaderBar headerBar;
    RecyclerView rcvMsg;
    LinearLayout llToTopMsg;
    TextView tvNumNewMsg;
    RelativeLayout rltNewMsgNum;
    TextView tvNewMsgNumTip;
    LinearLayout llBottomMenu;
    LinearLayout llBottomInput;
    EditText edtInput;
    ImageView ivMenu;
    LinearLayout llMenuContainer;
    TextView tvSend;
    ImageView ivKeyBoard;
    View ivKeyBoardBar;

    /**
     * Replaced by the detail page's result in onActivityResult, so later requests use the updated
     * info.
     */
    private MsgGroupInfo msgGroupInfo;
    private String tenantId;
    /**
     * Shared with MsgListAdapter by reference, so any change here needs an adapter notify to show.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    private MsgListAdapter msgListAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by the presenter through setEnableUserMessage and read in onMsgGroupMenus, so it must
     * arrive first to affect the input bar.
     */
    private boolean enableUserMessage;
    private boolean hasMenus;
    /**
     * Count of newer messages that arrived while the user was scrolled up; reset when the badge is
     * tapped.
     */
    private int newMsgNum;
    /**
     * Holds the RxBus subscription and is cleared in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static void startActivity(Activity activity, MsgGroupInfo msgGroupInfo, String tenantId) {
        Intent intent = new Intent(activity, MsgListActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, msgGroupInfo);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_msg_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        msgGroupInfo = getIntent().getParcelableExtra(EXTRA_MSG_GROUP_INFO);
        tenantId = getIntent().getStringExtra(EXTRA_TENANT_ID);
        headerBar.setTitle(msgGroupInfo.getGroupName());
        headerBar.setIvRightIcon(R.drawable.msg_channel_detail);
        headerBar.setIvRightIconEnable(true);
        headerBar.setIvRightClickListener(v -> ChannelDetailActivity.startActivityForResult(this, msgGroupInfo, REQUEST_DETAIL));

        msgListAdapter = new MsgListAdapter(this, messages, msgGroupInfo, tenantId);
        msgListAdapter.setOnLongItemClickListener(onSubItemLongClickListener);
        layoutManager = new LinearLayoutManager(this);
        rcvMsg.setLayoutManager(layoutManager);
        rcvMsg.setAdapter(msgListAdapter);
        refresh.setOnRefreshListener(refreshLayout -> onPullRefresh());
        refresh.setOnLoadMoreListener(refreshLayout -> onPullLoadMore());
        // Load-more starts off because the first page is already the newest. Only onJumpToTop
        // turns it on, after loading from an older point.
        refresh.setEnableLoadMore(false);

        // Both bottom bars, the send button and both banners stay hidden until data or menus
        // arrive.
        llBottomMenu.setVisibility(View.GONE);
        llBottomInput.setVisibility(View.GONE);
        tvSend.setEnabled(false);
        llToTopMsg.setVisibility(View.GONE);
        rltNewMsgNum.setVisibility(View.GONE);

        getPresenter().setMsgGroupInfo(msgGroupInfo);
        showLoading();
        // The first request has no anchor id, so the presenter is asked for the latest PAGE_SIZE
        // messages.
        getPresenter().init(Message.Direction.OLD, PAGE_SIZE, null, msgGroupInfo.getGroupId());
        getPresenter().getGroupMenus(msgGroupInfo);
        // 推送来的新消息接在列表后面
        compositeDisposable.add(RxBus.get().register(MessageUpdateEvent.class, AndroidSchedulers.mainThread(), event -> {
            // Only type 1 events load newer messages, appended after the last known id. The id is
            // null while the list is empty.
            if (event.getType() == 1) {
                getPresenter().loadMore(PAGE_SIZE, getLastMessageId(), msgGroupInfo.getGroupId());
            }
        }));
    }

    private String getFirstMessageId() {
        // Entries without an id cannot anchor paging and are skipped.
        for (Message message : messages) {
            if (message.getMessageId() != null) return message.getMessageId();
        }
        return null;
    }

    private String getLastMessageId() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMessageId() != null) return messages.get(i).getMessageId();
        }
        return null;
    }

    private void onPullRefresh() {
        // With no anchor there is nothing older to ask for, so the spinner is simply stopped.
        if (getFirstMessageId() == null) {
            refresh.finishRefresh();
            return;
        }
        getPresenter().refresh(PAGE_SIZE, getFirstMessageId(), msgGroupInfo.getGroupId());
    }

    private void onPullLoadMore() {
        getPresenter().loadMore(PAGE_SIZE, getLastMessageId(), msgGroupInfo.getGroupId());
    }

    /**
     * 读到最新一条后，整个消息组设为已读
     */
    private void setRead() {
        String lastId = getLastMessageId();
        // Nothing is reported while no message has an id.
        if (lastId != null) {
            getPresenter().setMessagesRead(msgGroupInfo.getGroupId(), lastId);
        }
    }

    @Override
    public void onInit(ArrayList<Message> sources) {
        dismissLoading();
        messages.clear();
        messages.addAll(sources);
        msgListAdapter.notifyDataSetChanged();
        scrollToBottom();
        int unread = msgGroupInfo.getUnreadMessageCount();
        // The jump banner shows only when the unread count exceeds the first page and a last-read
        // id is known. Example: 35 unread with 20 loaded shows 35, while 12 unread with 20 loaded
        // shows nothing.
        if (unread > sources.size() && !StringUtils.isEmpty(msgGroupInfo.getLastReadMessageId())) {
            tvNumNewMsg.setText(Utils.getString(R.string.msg_unread_num).replace("%d", String.valueOf(unread)));
            llToTopMsg.setVisibility(View.VISIBLE);
        }
        setRead();
    }

    @Override
    public void onInitError() {
        dismissLoading();
        Toast(Utils.getString(R.string.msg_load_fail));
    }

    @Override
    public void onRefresh(ArrayList<Message> sources) {
        refresh.finishRefresh();
        // Older messages go in front of the list.
        messages.addAll(0, sources);
        msgListAdapter.notifyDataSetChanged();
        // The old first message is now at index sources.size(). Scrolling to it keeps the view
        // where it was instead of jumping to the new top.
        layoutManager.scrollToPositionWithOffset(sources.size(), 0);
        // A short page means the start is reached. For example, 12 results against PAGE_SIZE 20
        // disables pull-to-refresh until onJumpToTop turns it on again.
        if (sources.size() < PAGE_SIZE) {
            refresh.setEnableRefresh(false);
        }
    }

    @Override
    public void onLoadMore(ArrayList<Message> sources) {
        refresh.finishLoadMore();
        // Read before adding, since new items change whether the list can scroll further down.
        boolean atBottom = !rcvMsg.canScrollVertically(1);
        messages.addAll(sources);
        msgListAdapter.notifyDataSetChanged();
        // An empty page changes nothing on screen and marks nothing read.
        if (sources.size() > 0) {
            if (atBottom) {
                scrollToBottom();
            } else {
                // Adds up across pages until the badge is tapped: 3 and then 5 new messages give
                // 8.
                newMsgNum += sources.size();
                tvNewMsgNumTip.setText(Utils.getString(R.string.msg_new_msg_num).replace("%d", String.valueOf(newMsgNum)));
                rltNewMsgNum.setVisibility(View.VISIBLE);
            }
            setRead();
        }
    }

    /**
     * 从最后读过的一条起的消息，第一条未读之前插入"以下为新消息"
     */
    @Override
    public void onJumpToTop(ArrayList<Message> sources) {
        dismissLoading();
        messages.clear();
        messages.addAll(sources);
        // When the first message returned is the last-read one, the tip goes at index 1, directly
        // below it.
        if (messages.size() > 0 && msgGroupInfo.getLastReadMessageId().equals(messages.get(0).getMessageId())) {
            Message tip = new Message();
            tip.setUIType(Message.UIType.NEW_MESSAGE_BELOW);
            messages.add(1, tip);
        }
        msgListAdapter.notifyDataSetChanged();
        // The list now starts from an older point, so it scrolls to the top and both pull
        // directions are enabled.
        layoutManager.scrollToPositionWithOffset(0, 0);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
    }

    @Override
    public void onDataError() {
        refresh.finishRefresh();
        refresh.finishLoadMore();
        dismissLoading();
        Toast(Utils.getString(R.string.msg_load_fail));
    }

    void on2TopUnReadMsg() {
        llToTopMsg.setVisibility(View.GONE);
        showLoading();
        // Asks for one more than the unread count so the page can hold the last-read message too.
        // For example, 35 unread asks for 36 starting from the last-read id.
        getPresenter().jumpTop(msgGroupInfo.getUnreadMessageCount() + 1, msgGroupInfo.getLastReadMessageId(), msgGroupInfo.getGroupId());
    }

    void onRltNewMsgNum() {
        // Resetting the count makes the next unseen page start the badge from zero.
        newMsgNum = 0;
        rltNewMsgNum.setVisibility(View.GONE);
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (messages.size() > 0) {
            // Guarded so an empty list never scrolls to -1.
            rcvMsg.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void setEnableUserMessage(boolean enable) {
        enableUserMessage = enable;
    }

    /**
     * 有菜单时底部先显示菜单，允许发言时可切到输入框；没有菜单时只在允许发言时显示输入框
     */
    @Override
    public void onMsgGroupMenus(boolean isOk, GroupMsgMenus menus) {
        // isOk is taken to mean there are menus, so menus must be non-null whenever it is true.
        hasMenus = isOk;
        ivKeyBoard.setVisibility(enableUserMessage ? View.VISIBLE : View.GONE);
        ivKeyBoardBar.setVisibility(enableUserMessage ? View.VISIBLE : View.GONE);
        ivMenu.setVisibility(hasMenus ? View.VISIBLE : View.GONE);
        // Emptied first so a repeated callback does not stack duplicate buttons.
        llMenuContainer.removeAllViews();
        if (hasMenus) {
            for (GroupMsgMenus.Button button : menus.getGroupMenuList()) {
                TextView tvMenu = (TextView) LayoutInflater.from(this).inflate(R.layout.msg_item_group_menu, llMenuContainer, false);
                tvMenu.setText(button.getMenuName());
                // Each lambda captures its own button, so every view opens its own menu.
                tvMenu.setOnClickListener(v -> onGroupMenuClick(button));
                llMenuContainer.addView(tvMenu);
            }
            llBottomMenu.setVisibility(View.VISIBLE);
            llBottomInput.setVisibility(View.GONE);
        } else {
            llBottomMenu.setVisibility(View.GONE);
            llBottomInput.setVisibility(enableUserMessage ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 有子菜单时先选子菜单，再把选中的菜单发给服务端，服务端回的消息随推送到达
     */
    private void onGroupMenuClick(GroupMsgMenus.Button button) {
        ArrayList<GroupMsgMenus.Button> subButtons = button.getSubButtons();
        if (subButtons == null || subButtons.size() == 0) {
            getPresenter().getMenuMsg(button.getMenuKey(), null);
            return;
        }
        String[] names = new String[subButtons.size()];
        for (int i = 0; i < names.length; i++) {
            // Names keep the index order of subButtons, so the dialog's which picks the matching
            // entry.
            names[i] = subButtons.get(i).getMenuName();
        }
        OptionsPopupDialog.newInstance(this, names)
                .setOptionsPopupDialogListener(which -> getPresenter().getMenuMsg(subButtons.get(which).getMenuKey(), null))
                .show();
    }

    @Override
    public void onMenuMsgError() {
        Toast(Utils.getString(R.string.msg_menu_fail));
    }

    void onMenuClick(View view) {
        // The keyboard is hidden before the input bar is removed, so it does not stay open without
        // a field.
        hideSoftInput(edtInput);
        llBottomInput.setVisibility(View.GONE);
        llBottomMenu.setVisibility(View.VISIBLE);
    }

    void onKeyboardClick(View view) {
        llBottomMenu.setVisibility(View.GONE);
        llBottomInput.setVisibility(View.VISIBLE);
        edtInput.requestFocus();
    }

    boolean onMsgSendClick(TextView textView, int actionId, KeyEvent event) {
        // Only the send action is consumed. Other editor actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onSendText(textView);
            return true;
        }
        return false;
    }

    void onTextChanged(Editable editable) {
        // Whitespace-only text keeps send disabled, matching the trim in onSendText.
        tvSend.setEnabled(editable.toString().trim().length() > 0);
    }

    boolean onTouchEvent(View view, MotionEvent event) {
        // Scrolls to the newest message on each touch-up and returns false, so the touch still
        // reaches the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollToBottom();
        }
        return false;
    }

    void onSendText(View view) {
        String text = edtInput.getText().toString().trim();
        if (text.length() == 0) return;
        // The field is cleared only in onTextMsgSend on success, so failed text stays for another
        // try.
        getPresenter().sendTextMsg(text, msgGroupInfo.getGroupId());
    }

    @Override
    public void onTextMsgSend(boolean isSuccess, Message msg) {
        if (isSuccess) {
            edtInput.setText("");
            messages.add(msg);
            // Only the new row is inserted, and the list then scrolls to show it.
            msgListAdapter.notifyItemInserted(messages.size() - 1);
            scrollToBottom();
        } else {
            // The server's message is shown when present, otherwise a generic failure text.
            Toast(StringUtils.isEmpty(msg.getMessage()) ? Utils.getString(R.string.msg_send_fail) : msg.getMessage());
        }
    }

    private OnSubItemLongClickListener onSubItemLongClickListener = new OnSubItemLongClickListener() {
        @Override
        public void onItemClick(int position) {
            // Child index 0 stands for the message as a whole.
            openMessage(messages.get(position), 0);
        }

        @Override
        public void onItemLongClick(int position) {
            Message message = messages.get(position);
            // Messages without an id get no options on a whole-item long press.
            if (message.getMessageId() == null) return;
            showOptions(message, 0);
        }

        @Override
        public void onChildClickListener(int parent, int child) {
            openMessage(messages.get(parent), child);
        }

        @Override
        public void onChildLongClickListener(int parent, int child) {
            showOptions(messages.get(parent), child);
        }
    };

    /**
     * 长按：收藏、删除
     */
    private void showOptions(Message message, int child) {
        String[] options = {Utils.getString(R.string.base_collect), Utils.getString(R.string.base_delete)};
        OptionsPopupDialog.newInstance(this, options)
                .setOptionsPopupDialogListener(which -> {
                    // Option 0 is collect and any other index is delete. The child index tells
                    // which part of a multi-part message is collected.
                    if (which == 0) {
                        getPresenter().collectMessage(message, child);
                    } else {
                        getPresenter().deleteMsg(message);
                    }
                })
                .show();
    }

    /**
     * 文本打开全文，富文本和链接打开网页，应用消息打开应用
     */
    private void openMessage(Message message, int child) {
        int uiType = message.getUIType();
        if (uiType == Message.UIType.TEXT || uiType == Message.UIType.SENDER_TEXT || uiType == Message.UIType.TEMPLATE_TEXT) {
            TextMsgContentActivity.startActivity(this, message, tenantId);
        } else if (uiType == Message.UIType.MULTI_RICHTEXT && message.getRtMsgs() != null && message.getRtMsgs().size() > child) {
            Message.RichTextMsg rtMsg = message.getRtMsgs().get(child);
            // The header is hidden only when hideNavigation is explicitly true; null keeps it.
            boolean headerEnable = rtMsg.getHideNavigation() == null || !rtMsg.getHideNavigation();
            WebActivity.startActivity(this, rtMsg.getRtMsgUrl(), headerEnable, rtMsg.getTitle(), message, tenantId, message.getSkeletonScreen());
        } else if (uiType == Message.UIType.MULTI_URL && message.getUrlMsgs() != null && message.getUrlMsgs().size() > child) {
            Message.UrlMsg urlMsg = message.getUrlMsgs().get(child);
            // The click on a link part is reported before the page opens.
            getPresenter().clickUrlMsg(urlMsg.getUrlMsgId());
            boolean headerEnable = urlMsg.getHideNavigation() == null || !urlMsg.getHideNavigation();
            WebActivity.startActivity(this, urlMsg.getRedirectUrll(), headerEnable, urlMsg.getTitle(), message, tenantId, message.getSkeletonScreen());
        } else if (uiType == Message.UIType.SUBMENU && message.getSubmenuId() != null) {
            // No app is opened when the apps provider is missing or does not know the submenu id.
            IAppsProvider appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
            Application application = appsProvider == null ? null : appsProvider.getApplicationById(message.getSubmenuId());
            if (application != null) {
                // The message content goes to the app as its push extra.
                application.setPushExtra(message.getContent());
                openApplication(application, true);
            }
        }
    }

    @Override
    public void onDeleteMsg(boolean isSuccess, Message msg) {
        if (isSuccess) {
            // Found by equals; a message already gone from the list is ignored.
            int position = messages.indexOf(msg);
            if (position >= 0) {
                messages.remove(position);
                msgListAdapter.notifyDataSetChanged();
            }
        } else {
            Toast(Utils.getString(R.string.msg_delete_fail));
        }
    }

    @Override
    public void onCollectMsg(boolean isSuccess, String msg) {
        Toast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result that carries group info replaces the group and the title.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && data != null) {
            MsgGroupInfo groupInfo = data.getParcelableExtra("groupinfo");
            if (groupInfo != null) {
                msgGroupInfo = groupInfo;
                headerBar.setTitle(msgGroupInfo.getGroupName());
            }
        }
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        IAppsProvider appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
        // Returns null when no apps provider is registered.
        return appsProvider != null ? appsProvider.getMaintenanceInfoByMenuId(menuId) : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing stops push events from reaching the presenter once the screen is gone.
        compositeDisposable.clear();
    }

    @Override
    protected MsgListActPresenter createPresenter() {
        return new MsgListActPresenter();
    }

    @Override
    protected IMsgListActivity createView() {
        // The activity itself receives the presenter's callbacks.
        return this;
    }
}
