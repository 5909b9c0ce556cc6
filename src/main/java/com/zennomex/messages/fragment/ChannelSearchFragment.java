/*
 * Shows channel search results for a keyword. search() records the key and asks the presenter;
 * onSearchResult() accepts only replies whose keyword equals the recorded key, replacing the list
 * or appending to it when the reply is flagged as more. Clearing the keyword resets the list, the
 * key and the loading state together. Channel rows open the message list with presenter-decorated
 * group info, and other clicks go through the base class.
 */
package com.zennomex.messages.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.activity.MsgListActivity;
import com.zennomex.messages.adapter.MsgSearchListAdapter;
import com.zennomex.messages.presenter.ChannelSearchFragPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 频道搜索fragment
 */
public class ChannelSearchFragment extends BaseSearchFragment<ChannelSearchFragPresenter, IChannelSearchFragment> implements IChannelSearchFragment {

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refreshLayout;

    private MsgSearchListAdapter mAdapter;

    private ArrayList<SearchModel> mData = new ArrayList<>();

    /**
     * Latest non-empty keyword sent to the presenter, or null after clearing; replies for any
     * other keyword are ignored.
     */
    private String mCurrentKey;

    public static ChannelSearchFragment newInstance() {
        return new ChannelSearchFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Only a non-default empty-state setting swaps the empty view's image.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
        mAdapter = new MsgSearchListAdapter(getContext(), mData);
        mAdapter.setOnItemClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);

        // Both pull gestures are off, so refreshLayout neither refreshes nor loads more from user
        // gestures.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected SearchModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_channel_search;
    }

    @Override
    protected ChannelSearchFragPresenter createPresenter() {
        return new ChannelSearchFragPresenter();
    }

    @Override
    protected IChannelSearchFragment createView() {
        return this;
    }

    @Override
    public void search(String keyWord) {
        // A new keyword sends a request but leaves the old rows on screen until the matching reply
        // replaces them.
        if (!StringUtils.isEmpty(keyWord)) {
            isLoading = true;
            showLoading();
            mCurrentKey = keyWord;
            getPresenter().search(keyWord);
        } else {
            // An empty keyword stops the loading indicator, empties the list and hides the empty
            // view, so a blank box shows neither results nor "no result".
            mCurrentKey = null;
            isLoading = false;
            dismissLoading();
            mData.clear();
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onChannelItemClick(SearchModel searchModel) {
        super.onChannelItemClick(searchModel);
        MsgGroupInfo msgGroupInfo = getPresenter().decorateMsgGroup(searchModel.getMsgGroupInfo());
        MsgListActivity.startActivity(getActivity(), msgGroupInfo, msgGroupInfo.getTenantId());
    }

    @Override
    public void onSearchResult(ArrayList<SearchModel> result, String keyWord, boolean more) {
        isLoading = false;
        dismissLoading();
        // Runs before the keyword check, so the load-more state finishes even for a reply that is
        // then dropped.
        refreshLayout.finishLoadMore();
        if (mCurrentKey != null && mCurrentKey.equals(keyWord)) {
            mAdapter.setKeyword(mCurrentKey);
            // When more is true, the rows are appended to the current list; otherwise they replace
            // it, e.g. 20 rows plus a reply of 10 with more true gives 30.
            if (more) {
                mData.addAll(result);
            } else {
                mData.clear();
                mData.addAll(result);
            }
            mAdapter.notifyDataSetChanged();
            // The empty view appears only when the accepted reply leaves the list with zero rows.
            emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
