/*
 * Searches the messages of one channel and opens whichever result the user taps. On creation,
 * ARouter injects the apps provider and the channel comes from the intent. The presenter is then
 * seeded with a fixed entry timestamp and the group id, and an empty-key search loads the first
 * page. The search bar and pull-to-load-more drive further presenter calls, and results return
 * through onMessages tagged with page and key. Replies whose key no longer matches the search box
 * are dropped. A tap is routed by the message's UI type to a text page, a web page or an
 * application.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.adapter.ChannelMsgListAdapter;
import com.zennomex.messages.presenter.ChannelMsgSearchActPresenter;
import com.zennomex.webview.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChannelMsgSearchActivity extends BaseAppActivity<ChannelMsgSearchActPresenter, IChannelMsgSearchActivity> implements IChannelMsgSearchActivity{
    private static final String TAG = "ChannelMsgSearchActivit";
    @BindView(R2.id.search_bar)
    SearchBar searchBar;
    @BindView(R2.id.rcv_channel_list)
    RecyclerView rcvChannelList;
    @BindView(R2.id.refresh_view)
    SmartRefreshLayout refresh;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    public static final String EXTRA_MSG_GROUP_INFO = "msg_group_info";
    /**
     * Left null until ARouter.inject runs in onBindView. Every use is null-checked because the
     * provider lookup can fail.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    private MsgGroupInfo msgGroupInfo;
    /**
     * Fixed once in init and passed to the presenter, so all searches and pages on this screen use
     * the same reference time.
     */
    private String enterTime;

    private ChannelMsgListAdapter mAdapter;
    private ArrayList<Message> mData = new ArrayList<>();

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getPresenter().loadMore();
        }
    };

    public static void startActivity(Activity mActivity, MsgGroupInfo msgGroupInfo) {
        Intent intent = new Intent(mActivity, ChannelMsgSearchActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, msgGroupInfo);
        mActivity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_channel_search;
    }

    @Override
    protected void onBindView(Bundle view) {
        // Must come before init so iAppsProvider is set before any click or maintenance lookup can
        // use it.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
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
        if(!GlobalConfigUtils.isEmptyStateConfigDefault()){
            emptyView.setSrc(com.zennomex.baselibrary.R.drawable.base_empty_msg_style1);
        }

        // Pull-down refresh is off; only pull-up load-more is used, which fetches the next page
        // through the presenter.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(onLoadMoreListener);

        // A fixed locale keeps the timestamp's digits and format independent of the device's
        // language settings.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        enterTime = sDateFormat.format(new Date());
        // With no channel in the intent the presenter is never seeded, but the search below still
        // runs.
        if (msgGroupInfo != null)
            getPresenter().init(enterTime, msgGroupInfo.getGroupId());
        mAdapter = new ChannelMsgListAdapter(this, mData);
        rcvChannelList.setLayoutManager(new LinearLayoutManager(this));
        rcvChannelList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this::onItemClick);

        searchBar.showProgressBar(true);
        // An empty key asks for the channel's messages without a filter, so the screen is
        // populated before the user types.
        getPresenter().search("");

        searchBar.setCallback(new SearchBar.Callback() {
            @Override
            public void onSearch(String content) {
                // Re-enabled for each new search, because an earlier short result page may have
                // turned load-more off.
                refresh.setEnableLoadMore(true);
                if (StringUtils.isEmpty(content)) {
                    getPresenter().search("");
                } else {
                    getPresenter().search(content);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClick() {

            }
        });
    }

    public void onItemClick(int position) {
        Message message = mData.get(position);
        // Type 2 opens the text detail page. Types 3 and 4 open their first child link. Type 7
        // launches an application menu. Any other type, including the appended bottom marker row,
        // does nothing.
        if (message.getUIType() == 2) {
            TextMsgContentActivity.startActivity(this, message, msgGroupInfo.getTenantId());
        } else if (message.getUIType() == 3 || message.getUIType() == 4) {
            onChildClickListener(position, 0);
        }else if (message.getUIType() == 7) {
            onMenuApplication(message.getSubmenuId(), message.getContent());
        }
    }

    private void onMenuApplication(String menuId, String params) {
        // Nothing opens when the provider was not injected, the message has no submenu id, or no
        // application matches that id.
        if (iAppsProvider!=null&&menuId != null) {
            Application application = iAppsProvider.getApplicationById(menuId);
            if (application != null) {
                // The message content is passed to the opened application as its push extra.
                application.setPushExtra(params);
                openApplication(application,true);
            }
        }
    }

    public void onChildClickListener(int parentPosition, int childPosition) {
        String url = "";
        String title = "";
        boolean isMenuNaviShow = true;
        Message message = mData.get(parentPosition);
        if (message.getUIType() == 4) {
            // For URL cards the chosen child supplies the link, title and navigation flag, and the
            // click is reported to the presenter. If the child list is null or empty, url and
            // title stay "" and a web page is still opened.
            if (mData.get(parentPosition).getUrlMsgs() != null && mData.get(parentPosition).getUrlMsgs().size() > 0) {
                Message.UrlMsg urlMsg = mData.get(parentPosition).getUrlMsgs().get(childPosition);
                url = urlMsg.getRedirectUrll();
                title = urlMsg.getTitle();
                // A null hide flag counts as false, so the navigation bar is shown unless the
                // message explicitly hides it.
                if (urlMsg.getHideNavigation() != null && urlMsg.getHideNavigation()) {
                    isMenuNaviShow = false;
                }
                getPresenter().clickUrlMsg(urlMsg.getUrlMsgId());
            }

        } else if (message.getUIType() == 3) {
            if (mData.get(parentPosition).getRtMsgs() != null && mData.get(parentPosition).getRtMsgs().size() > 0) {
                Message.RichTextMsg richTextMsg = mData.get(parentPosition).getRtMsgs().get(childPosition);
                url = richTextMsg.getRtMsgUrl();
                title = richTextMsg.getTitle();
                if (richTextMsg.getHideNavigation() != null && richTextMsg.getHideNavigation()) {
                    isMenuNaviShow = false;
                }
            }
        }
        WebActivity.startActivity(this, url, isMenuNaviShow, title, message, msgGroupInfo.getTenantId() ,message.getSkeletonScreen());
    }

    @Override
    public void onMessages(ArrayList<Message> messages, int page, String key) {
        searchBar.showProgressBar(false);
        // The empty view appears only when the unfiltered search finds nothing and nothing is on
        // screen yet. A keyed search with no hits leaves the list empty without it.
        if (StringUtils.isEmpty(key) && messages.size() == 0 && mData.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Drops replies to an outdated query, such as a page for "ab" arriving after the box holds
        // "abc", but still stops the load-more spinner for pages after the first. A null key skips
        // this check.
        if (key != null && !key.equals(searchBar.getSearchText())) {
            if (page != 0) {
                refresh.finishLoadMore();
            }
            return;
        }
        emptyView.setVisibility(View.GONE);

        // Page 0 replaces the list and any later page appends to it. A later page also ends the
        // load-more animation started by the pull.
        if (page != 0) {
            refresh.finishLoadMore();
            mData.addAll(messages);
        } else {
            mData.clear();
            mData.addAll(messages);
        }
        // A batch of fewer than 15 ends the results. With 15 messages load-more stays on. With 7
        // it is turned off and a placeholder message with id "bottom" is appended as the final
        // row.
        if (messages.size() < 15) {
            refresh.setEnableLoadMore(false);
            Message message = new Message();
            message.setMessageId("bottom");
            mData.add(message);
        }
        // The key is passed to the adapter along with the change notice.
        mAdapter.notifyDataSetChanged(key);
    }

    @Override
    public void onMessagesError(int type, String message) {
        searchBar.showProgressBar(false);
        // A non-zero type marks a failed load-more request, whose spinner must be stopped; a
        // first-page failure only clears the search progress bar.
        if (type != 0) {
            refresh.finishLoadMore();
        }
        Toast(message);
    }

    @Override
    protected ChannelMsgSearchActPresenter createPresenter() {
        return new ChannelMsgSearchActPresenter();
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Returns null when the provider was not injected.
        if(iAppsProvider!=null){
            return iAppsProvider.getMaintenanceInfoByMenuId(menuId);
        }else {
            return null;
        }
    }

    @Override
    protected IChannelMsgSearchActivity createView() {
        return this;
    }
}
