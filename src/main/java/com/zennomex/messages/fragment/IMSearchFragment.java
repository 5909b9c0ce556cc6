/*
 * Shows message search results in a list that pages with load-more and has an empty-state view.
 * search stores the current keyword and asks the presenter for results, and the presenter answers
 * through onSearchResult. onSearchResult drops any result whose key is no longer current, then
 * replaces or appends rows and shows or hides the empty view. An empty keyword clears the list and
 * hides the empty view without calling the presenter. init runs from onBindView and creates the
 * adapter that search and onSearchResult use, so it must run before them.
 */
package com.zennomex.messages.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.adapter.MsgSearchListAdapter;
import com.zennomex.messages.presenter.IMSearchFragPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class IMSearchFragment extends BaseSearchFragment<IMSearchFragPresenter, IIMSearchFragment> implements IIMSearchFragment {
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    private ArrayList<SearchModel> mData = new ArrayList<>();
    private MsgSearchListAdapter mAdapter;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refreshLayout;
    private String mCurrentKey;

    public static IMSearchFragment newInstance(){
        IMSearchFragment fragment = new IMSearchFragment();
        return fragment;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState) {
        init();
    }

    private void init(){
        // The no-result image is changed only when the global empty-state config is not the
        // default.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
        mAdapter = new MsgSearchListAdapter(getContext(), mData);
        mAdapter.setOnItemClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        // Pull-to-refresh is off, so only scrolling to the bottom triggers loading, which asks the
        // presenter for more with no arguments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::loadMore);
    }

    private void loadMore(RefreshLayout refreshLayout){
        getPresenter().loadMore();
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_im_search;
    }


    @Override
    protected IMSearchFragPresenter createPresenter() {
        return new IMSearchFragPresenter();
    }

    @Override
    protected IIMSearchFragment createView() {
        return this;
    }

    @Override
    public void search(String key) {
        if (!StringUtils.isEmpty(key)){
            // The inherited isLoading flag stays true until onSearchResult clears it.
            isLoading = true;
            showLoading();
            mCurrentKey = key;
            getPresenter().search(key);
        }else{
            // Nulling the key makes any reply still pending fail the key check in onSearchResult,
            // so it is discarded.
            mCurrentKey = null;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchResult(ArrayList<SearchModel> items, String key, boolean loadMore) {
        isLoading = false;
        dismissLoading();
        // The spinners stop even when the result below is discarded as stale.
        refreshLayout.finishLoadMore();
        // Results for a keyword that is no longer current are ignored
        if (mCurrentKey != null && mCurrentKey.equals(key)){
            mAdapter.setKeyword(mCurrentKey);
            // A load-more page is appended, while a fresh search replaces the list. For example,
            // 20 rows followed by a new search returning 5 leaves 5 rows.
            if (loadMore){
                mData.addAll(items);
            }else{
                mData.clear();
                mData.addAll(items);
            }
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected SearchModel getItem(int position) {
        // Positions index straight into mData, the same list the adapter was built over.
        return mData.get(position);
    }
}
