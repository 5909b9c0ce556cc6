/*
 * Searches groups by keyword and lists the results, adding pages as the user scrolls. A non-empty
 * key is stored and sent to the presenter, whose answer arrives in onSearchResult. Only answers
 * whose key equals the stored one are applied. An empty key empties the list locally and hides the
 * empty view.
 */
package com.zennomex.messages.fragment;

import android.os.Bundle;
import android.view.View;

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
import com.zennomex.messages.presenter.GroupSearchFragPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class GroupSearchFragment extends BaseSearchFragment<GroupSearchFragPresenter, IGroupSearchFragment> implements IGroupSearchFragment, ISearchFragment {

  @BindView(R2.id.refresh)
  SmartRefreshLayout refreshLayout;
  @BindView(R2.id.rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.empty_view)
  EmptyView emptyView;

  private MsgSearchListAdapter mAdapter;

  private ArrayList<SearchModel> mData = new ArrayList<>();

  private String mCurrentKey;

  public static GroupSearchFragment newInstance() {
    return new GroupSearchFragment();
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    init();
  }

  private void init() {
    mAdapter = new MsgSearchListAdapter(getContext(), mData);
    // Taps go to the fragment, and getItem returns the row at that position from mData, the same
    // list the adapter shows.
    mAdapter.setOnItemClickListener(this);
    rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
    rcvList.setAdapter(mAdapter);
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setOnLoadMoreListener(view -> loadMore(view));
    if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
      emptyView.setSrc(R.drawable.base_no_search_result_style1);
    }
  }

  private void loadMore(RefreshLayout view) {
    getPresenter().loadMore();
  }

  @Override
  protected Object setLayout() {
    return R.layout.msg_fragment_group_search;
  }

  @Override
  protected GroupSearchFragPresenter createPresenter() {
    return new GroupSearchFragPresenter();
  }

  @Override
  public void search(String key) {
    if (!StringUtils.isEmpty(key)) {
      showLoading();
      isLoading = true;
      mCurrentKey = key;
      getPresenter().search(key);
    } else {
      // With the key cleared, later answers cannot match and are ignored.
      mCurrentKey = null;
      mData.clear();
      mAdapter.notifyDataSetChanged();
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSearchResult(ArrayList<SearchModel> results, String key, boolean loadMore) {
    // The indicators stop for every answer, even one that is dropped below.
    isLoading = false;
    dismissLoading();
    refreshLayout.finishLoadMore();
    // Prevents a slow answer for an earlier key from overwriting newer results. Example: if "te"
    // is answered after "tea" was sent, the "te" rows are discarded.
    if (mCurrentKey != null && mCurrentKey.equals(key)) {
      mAdapter.setKeyword(mCurrentKey);
      // Load-more answers extend the list, while a new search replaces it.
      if (loadMore) {
        mData.addAll(results);
      } else {
        mData.clear();
        mData.addAll(results);
      }
      mAdapter.notifyDataSetChanged();
      // The empty view shows when a matching search produced zero rows.
      emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  protected SearchModel getItem(int position) {
    return mData.get(position);
  }

  @Override
  protected IGroupSearchFragment createView() {
    return this;
  }
}
