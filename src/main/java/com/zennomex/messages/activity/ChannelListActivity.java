/*
 * Shows a channel list in one of two modes taken from the launch intent: subscribed channels, or
 * all channels. init sets up the list, side letter bar and header, then asks the presenter for the
 * matching list. Results come back through onChannelList, which refills the shared msgGroupInfos
 * list that the adapter, scroll listener and click handlers all index by position. The same fetch
 * runs again whenever a ChannelUpdateEvent or ChannelPermissionUpdateEvent arrives on RxBus. A
 * successful subscribe change posts a ChannelUpdateEvent, so the list reloads itself.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.ChannelUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.SideBarView;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.adapter.ChannelListAdapter;
import com.zennomex.messages.adapter.OnLongItemClickListener;
import com.zennomex.messages.presenter.ChannelListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ChannelListActivity extends BaseActivity<ChannelListPresenter, IChannelListActivity> implements IChannelListActivity{
    private static final String TAG = "ChannelListActivity";
    @BindView(R2.id.slide_bar)
    SideBarView sideBarView;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.rcv_channel_list)
    RecyclerView rcvChannelList;
    @BindView(R2.id.tv_letter)
    TextView tvLetter;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    /**
     * Backing list handed to the adapter in init; onChannelList refills this same instance in
     * place, so positions from the adapter, the scroll listener and the click handlers all refer
     * to it.
     */
    private ArrayList<MsgGroupInfo> msgGroupInfos = new ArrayList<>();
    private ChannelListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Either ACTION_SUBSCRIBED or ACTION_ALL. It picks the header title, which presenter query
     * runs on load and on every bus event, and whether the empty view may appear.
     */
    private int action;
    public static final String EXTRA_ACTION = "extra_action";
    public final static int ACTION_SUBSCRIBED = 0;
    public final static int ACTION_ALL = 1;

    private OnLongItemClickListener onItemLongClickListener = new OnLongItemClickListener() {
        @Override
        public void onItemClick(int position) {
            MsgGroupInfo msgGroupInfo = msgGroupInfos.get(position);
            msgGroupInfo = getPresenter().decorateMsgGroup(msgGroupInfo);
            // Opens the message list when the channel is compelled, subscribed, or has a null
            // subscribed flag; only an explicit false without compulsion goes to the channel
            // detail page. The detail page gets the undecorated item from the list, not the
            // decorated copy.
            if ((msgGroupInfo.getCompelSubscribe() != null && msgGroupInfo.getCompelSubscribe()) || (msgGroupInfo.getSubscribed() != null && msgGroupInfo.getSubscribed()) || msgGroupInfo.getSubscribed() == null) {
                MsgListActivity.startActivity(ChannelListActivity.this, msgGroupInfo, msgGroupInfo.getTenantId());
            } else {
                ChannelDetailActivity.startActivity(ChannelListActivity.this, msgGroupInfos.get(position));
            }
        }

        @Override
        public void onItemLongClick(int position) {
            onItemLong(msgGroupInfos.get(position));
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The header's right button opens a new instance of this screen in ACTION_ALL mode; it
            // is only wired up in subscribed mode.
            ChannelListActivity.startActivity(ChannelListActivity.this, ACTION_ALL);
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int pos0 = linearLayoutManager.findFirstVisibleItemPosition();
            int pos1 = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // Scrolling down, the sticky letter changes only when the first partly visible and the
            // first fully visible rows share a letter. Scrolling up, it always follows the first
            // visible row. getPositionLetter returns "" for positions past the end of the list.
            if (dy > 0&&getPositionLetter(pos0).equals(getPositionLetter(pos1))) {
                tvLetter.setText(getPositionLetter(pos1));
            }else if (dy < 0) {
                tvLetter.setText(getPositionLetter(pos0));
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    public static void startActivity(Activity mActivity, int action) {
        Intent intent = new Intent(mActivity, ChannelListActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        mActivity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_channel_list;
    }

    @Override
    protected void onBindView(Bundle view) {
        // Must run before init, because init reads action to build the adapter and choose the
        // query.
        readIntent(getIntent());

        SideBarView.LetterSelectListener letterSelectListener = new SideBarView.LetterSelectListener() {
            @Override
            public void onLetterSelected(String letter) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(letter);
                int position = mAdapter.getLetterPosition(letter);
                // A negative position means the adapter has no row for that letter, so the list
                // does not move.
                if (position >= 0)
                    moveToPosition(position);
            }

            @Override
            public void onLetterChanged(String letter) {
                tvTip.setText(letter);
            }

            @Override
            public void onLetterReleased(String letter) {
                tvTip.setVisibility(View.GONE);
            }
        };
        sideBarView.setOnLetterSelectListen(letterSelectListener);
        init();
    }

    private void moveToPosition(int position) {
        // The same scroller instance is reused for each jump, so moveToPosition works only after
        // init has created it.
        smoothScroller.setTargetPosition(position);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    private void readIntent(Intent intent) {
        // Falls back to ACTION_ALL when the launcher passed no action.
        action = intent.getIntExtra(EXTRA_ACTION, ACTION_ALL);
    }

    private void init() {
        // A non-default empty-state config swaps in an alternate empty-view image.
        if(!GlobalConfigUtils.isEmptyStateConfigDefault()){
            emptyView.setSrc(com.zennomex.baselibrary.R.drawable.base_empty_channel_subscribe_style1);
        }
        linearLayoutManager = new LinearLayoutManager(this);

        mAdapter = new ChannelListAdapter(this, msgGroupInfos, action);
        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
        rcvChannelList.setLayoutManager(linearLayoutManager);
        rcvChannelList.setAdapter(mAdapter);

        // SNAP_TO_START makes a letter jump stop with the target row at the top of the list, not
        // just somewhere on screen.
        smoothScroller = new LinearSmoothScroller(this) {
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        rcvChannelList.addOnScrollListener(onScrollListener);

        // The loading dialog is dismissed in onChannelList or onError, whichever the presenter
        // calls back.
        showLoading();
        if (action == ACTION_ALL) {
            headerBar.setTitle(R.string.base_all_channel);
            headerBar.setTvRightText("");
            getPresenter().getAllChannelList();
        } else {
            headerBar.setTitle(R.string.base_subscribed_channel);
            headerBar.setTvRightText(R.string.base_all_channel);
            headerBar.setTvRightClickListener(onClickListener);
            getPresenter().getSubscribedChannelList();
        }

        // Both subscriptions go into compositeDisposable so onDestroy can stop them. They are
        // delivered on the main thread because they touch the presenter and the views.
        compositeDisposable.add(RxBus.get().register(ChannelUpdateEvent.class, AndroidSchedulers.mainThread(), new Consumer<ChannelUpdateEvent>() {
            @Override
            public void accept(ChannelUpdateEvent event) throws Exception {
                if (action == ACTION_ALL) {
                    getPresenter().getAllChannelList();
                } else {
                    getPresenter().getSubscribedChannelList();
                }
            }
        }));

        compositeDisposable.add(RxBus.get().register(ChannelPermissionUpdateEvent.class, AndroidSchedulers.mainThread(), new Consumer<ChannelPermissionUpdateEvent>() {
            @Override
            public void accept(ChannelPermissionUpdateEvent event) throws Exception {
                if (action == ACTION_ALL) {
                    getPresenter().getAllChannelList();
                } else {
                    getPresenter().getSubscribedChannelList();
                }
            }
        }));
    }

    private void onItemLong(MsgGroupInfo msgGroupInfo) {
        String[] options;
        // 0 means no action, 1 is the subscribe option and 2 is the cancel option. It is copied
        // into a final local so the dialog callback can read it.
        int tempAction = 0;
        // A compelled channel offers only a subscribed label, and choosing it triggers nothing
        // because tempAction stays 0.
        if (msgGroupInfo.getCompelSubscribe() != null && msgGroupInfo.getCompelSubscribe()) {
            options = new String[1];
            options[0] = Utils.getString(R.string.base_subscribed);
        } else {
            //false means not subscribed yet, null counts as subscribed
            if (msgGroupInfo.getSubscribed() != null && !msgGroupInfo.getSubscribed()) {
                options = new String[1];
                options[0] = Utils.getString(R.string.base_subscribe);
                tempAction = 1;
            } else {
                options = new String[1];
                options[0] = Utils.getString(R.string.base_cancel_subscribed);
                tempAction = 2;
            }
        }
        int finalTempAction = tempAction;
        OptionsPopupDialog.newInstance(this, options)
                .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        // Both action 1 and action 2 send the same setChannelSubscribe call with
                        // the group id; the dialog's which index is ignored because each list has
                        // one option.
                        if (finalTempAction == 1) {
                            getPresenter().setChannelSubscribe(msgGroupInfo.getGroupId());
                        } else if (finalTempAction == 2) {
                            getPresenter().setChannelSubscribe(msgGroupInfo.getGroupId());
                        }
                    }
                }).show();
    }

    @Override
    public void onChannelSubscribe(boolean isSuccess, String errorMsg) {
        if(isSuccess){
            // The posted event is also heard by this activity's own subscription in init, which
            // reloads the current list.
            RxBus.get().post(new ChannelUpdateEvent());
            setEmptyView();
        }
        // Shown on success and on failure alike, using whatever message the presenter passed.
        Toast(errorMsg);
    }

    private String getPositionLetter(int position) {
        if (position<msgGroupInfos.size()) {
            MsgGroupInfo msgGroupInfo = msgGroupInfos.get(position);
            return msgGroupInfo.getLetter();
        } else {
            return "";
        }
    }

    @Override
    protected ChannelListPresenter createPresenter() {
        return new ChannelListPresenter();
    }

    @Override
    public void onError(String error) {
        dismissLoading();
        Toast(error);
    }

    @Override
    public void onChannelList(ArrayList<MsgGroupInfo> msgGroupInfos) {
        dismissLoading();
        this.msgGroupInfos.clear();
        this.msgGroupInfos.addAll(msgGroupInfos);
        mAdapter.notifyDataSetChanged();
        // The sticky letter starts at the first row's letter. It stays hidden or unchanged when
        // the list comes back empty.
        if (this.msgGroupInfos.size() > 0) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(this.msgGroupInfos.get(0).getLetter());
        }
        setEmptyView();
    }

    private void setEmptyView(){
        // Only subscribed mode shows the empty view. An empty list in all-channels mode just shows
        // nothing.
        if (action == ACTION_SUBSCRIBED && msgGroupInfos.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the RxBus subscriptions before the base teardown, so events posted later no
        // longer reach the presenter.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected IChannelListActivity createView() {
        return this;
    }
}
