/*
 * Shows the messages a single group member sent in a group, fetched page by page through the
 * presenter, and opens the message record screen at a tapped message. The group id and a
 * parcelable user arrive as intent extras. init sets the header title to the user's name, and
 * requests the first page only if the user has an id. Every page arrives in onMsgList, which
 * appends to messages, the list the adapter displays.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.MemberHistoryAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.MemberHistoryActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class MemberHistoryActivity extends BaseActivity<MemberHistoryActPresenter, IMemberHistoryAct> implements IMemberHistoryAct {
    public static String EXTRA_GROUP_ID = "groupId";
    public static String EXTRA_USER = "user";

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;

    private String mGroupId;
    private IMGroupInfo.User mUser;

    private MemberHistoryAdapter mAdapter;
    private ArrayList<SearchMessage> messages = new ArrayList<>();

    /**
     * The user object travels as a parcelable extra, read back with getParcelableExtra.
     */
    public static void startActivity(Context context, String groupId, IMGroupInfo.User user) {
        Intent intent = new Intent(context, MemberHistoryActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_act_member_history;
    }

    @Override
    protected MemberHistoryActPresenter createPresenter() {
        return new MemberHistoryActPresenter();
    }

    @Override
    protected IMemberHistoryAct createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        mUser = intent.getParcelableExtra(EXTRA_USER);
    }

    private void init() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mAdapter = new MemberHistoryAdapter(this, messages);
        mAdapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mAdapter);
        headerBar.setTitle(mUser.getName());
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
        // Without a user id no request is made and the empty view shows at once, since messages
        // starts empty.
        if (!StringUtils.isEmpty(mUser.getUserId())) {
            showLoading();
            getPresenter().getMemberMsg(mGroupId, mUser.getUserId());
        } else {
            emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Repeats the same group and user request; the activity passes no page position of its own.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().getMemberMsg(mGroupId, mUser.getUserId());
    }

    /**
     * Hands the record screen the group id, the literal 2, the tapped message's getImTimeStamp
     * value and false.
     */
    private void onItemClick(int pos) {
        MsgRecordActivity.startActivity(this, mGroupId, 2, messages.get(pos).getImTimeStamp(),false);
    }

    /**
     * Always dismisses loading and ends load-more. A failure keeps earlier results and only
     * refreshes the empty view. A success appends and rebinds, and an empty page leaves the list
     * as it was.
     */
    @Override
    public void onMsgList(boolean isSuccess, ArrayList<SearchMessage> list, String msg) {
        dismissLoading();
        refreshLayout.finishLoadMore();
        if (!isSuccess) {
            emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
            return;
        }
        messages.addAll(list);
        mAdapter.notifyDataSetChanged();
        emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
