/*
 * Searches contacts by keyword and shows the results in a list that grows page by page. search
 * sends a non-empty key to the presenter and remembers it. The presenter answers through
 * onSearchResult, which keeps only answers for the remembered key. An empty key clears the list
 * without asking the presenter.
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
import com.zennomex.messages.presenter.ContactSearchFragPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class ContactSearchFragment extends BaseSearchFragment<ContactSearchFragPresenter, IContactSearchFragment> implements IContactSearchFragment {

  @BindView(R2.id.rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.refresh)
  SmartRefreshLayout refreshLayout;
  @BindView(R2.id.empty_view)
  EmptyView emptyView;

  private MsgSearchListAdapter mAdapter;

  private ArrayList<SearchModel> mData = new ArrayList<>();

  private String mCurrentKey;

  public static ContactSearchFragment newInstance() {
    return new ContactSearchFragment();
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    init();
  }

  private void init() {
    if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
      emptyView.setSrc(R.drawable.base_no_search_result_style1);
    }
    mAdapter = new MsgSearchListAdapter(getContext(), mData);
    // The fragment itself receives taps, and getItem supplies the tapped row from the same list
    // the adapter shows.
    mAdapter.setOnItemClickListener(this);
    rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
    rcvList.setAdapter(mAdapter);
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setOnLoadMoreListener(this::onLoadMore);
  }

  public void onLoadMore(RefreshLayout view) {
    getPresenter().loadMore();
  }

  @Override
  protected Object setLayout() {
    return R.layout.msg_fragment_contact_search;
  }

  @Override
  protected ContactSearchFragPresenter createPresenter() {
    return new ContactSearchFragPresenter();
  }

  @Override
  public void search(String key) {
    if (!StringUtils.isEmpty(key)) {
      isLoading = true;
      showLoading();
      mCurrentKey = key;
      getPresenter().search(key);
    } else {
      // Clearing the key also makes any answer still on its way be ignored, because it can no
      // longer match.
      mCurrentKey = null;
      mData.clear();
      mAdapter.notifyDataSetChanged();
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSearchResult(ArrayList<SearchModel> results, String key, boolean loadMore) {
    // The loading flag and the indicators are reset for every answer, including stale ones that
    // are then dropped.
    isLoading = false;
    dismissLoading();
    refreshLayout.finishLoadMore();
    // Drops answers for an older key. Example: typing "an" then "ann" sends two searches, and if
    // the answer for "an" arrives after "ann" was sent, it does not match and is discarded.
    if (mCurrentKey != null && mCurrentKey.equals(key)) {
      mAdapter.setKeyword(mCurrentKey);
      // A load-more answer is appended to the rows; a fresh search replaces them.
      if (loadMore) {
        mData.addAll(results);
      } else {
        mData.clear();
        mData.addAll(results);
      }
      mAdapter.notifyDataSetChanged();
      // The empty view appears only after a search that returned no rows, never for an empty key.
      emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  protected SearchModel getItem(int position) {
    return mData.get(position);
  }

  @Override
  protected IContactSearchFragment createView() {
    return this;
  }
}
