/*
 * Shows the combined search results for a keyword in one list. search() records the keyword as the
 * current key, starts the delayed progress indicator and asks the presenter to run the search.
 * onSearchResult() refills the list and the empty view only when the reply's keyword equals that
 * current key, so a late reply to an earlier keyword is dropped. Item clicks go through the base
 * class, which reads rows back via getItem(); channel rows open the message list with group info
 * decorated by the presenter.
 */
package com.zennomex.messages.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.activity.MsgListActivity;
import com.zennomex.messages.adapter.MsgSearchListAdapter;
import com.zennomex.messages.presenter.AllSearchFragPresenter;

import java.util.ArrayList;

/**
 * 全部搜索 fragment
 */
public class AllSearchFragment extends BaseSearchFragment<AllSearchFragPresenter, IAllSearchFragment> implements IAllSearchFragment  {

    private static final String TAG = "AllSearchFragment";

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    private MsgSearchListAdapter mAdapter;
    /**
     * Handed to the adapter in init() and never reassigned afterwards: every change clears or
     * refills it in place and is followed by notifyDataSetChanged().
     */
    private ArrayList<SearchModel> searchModels = new ArrayList<>();

    /**
     * Latest non-empty keyword sent to the presenter, or null after the box is cleared; typing
     * "ab" then "abc" makes a late reply for "ab" fail the check in onSearchResult().
     */
    private String currentKey;

    public static BaseFragment newInstance() {
        return new AllSearchFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        mAdapter = new MsgSearchListAdapter(getContext(), searchModels);
        mAdapter.setOnItemClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);

        // Only a non-default empty-state setting swaps the empty view's image; otherwise the
        // layout's own image stays.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
    }

    @Override
    protected SearchModel getItem(int position) {
        // Positions come from adapter clicks on this same list, so they index searchModels
        // directly.
        return searchModels.get(position);
    }

    @Override
    public void search(String keyWord) {
        // An empty keyword sends no request: it forgets the current key, empties the list and
        // hides the empty view, so a blank box shows neither results nor "no result".
        if (!StringUtils.isEmpty(keyWord)) {
            isLoading = true;
            showLoading();
            currentKey = keyWord;
            getPresenter().searchAll(keyWord);
        } else {
            currentKey = null;
            searchModels.clear();
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_all_search;
    }

    @Override
    protected AllSearchFragPresenter createPresenter() {
        return new AllSearchFragPresenter();
    }

    @Override
    protected IAllSearchFragment createView() {
        return this;
    }

    @Override
    public void onSearchResult(ArrayList<SearchModel> searchModels, String keyWord) {
        dismissLoading();
        isLoading = false;
        // With currentKey null after a clear, no reply matches, so results that arrive after
        // clearing never repopulate the list.
        if (keyWord != null && keyWord.equals(currentKey)) {
            this.searchModels.clear();
            this.searchModels.addAll(searchModels);
            mAdapter.setKeyword(keyWord);
            mAdapter.notifyDataSetChanged();
            // The empty view appears only when the reply for the current keyword held zero rows.
            emptyView.setVisibility(this.searchModels.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onChannelItemClick(SearchModel searchModel) {
        super.onChannelItemClick(searchModel);
        // The tenant id for the launch is read from the decorated group info, not from the raw one
        // in the row.
        MsgGroupInfo msgGroupInfo = getPresenter().decorateMsgGroup(searchModel.getMsgGroupInfo());
        MsgListActivity.startActivity(getActivity(), msgGroupInfo, msgGroupInfo.getTenantId());
    }
}
