/*
 * Searches for people to add as contacts, shows the results and keeps a list of past searches.
 * Typing schedules mSearchRunnable two seconds after the last change, while Enter or a tap on a
 * history entry runs it at once. The runnable hides the history row and hands the text to the
 * presenter, unless the text is empty or that term is still waiting for a result. onSearchResult
 * replaces the result list, passes successful terms to the presenter for history and shows or
 * hides the empty view. Tapping a result opens NewContactDetailActivity for that entry.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.adpter.SearchHistoryAdapter;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.NewContactSearchAdapter;
import com.zennomex.contacts.adapter.OnItemClickListener;
import com.zennomex.contacts.presenter.NewContactSearchActPresenter;

import java.util.ArrayList;

public class NewContactSearchActivity extends BaseActivity<NewContactSearchActPresenter, INewContactSearchAct> implements INewContactSearchAct{

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,NewContactSearchActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R2.id.ll_history)
    LinearLayout llHistory;
    @BindView(R2.id.edt_search)
    EditText mSearchEditText;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    private NewContactSearchAdapter mAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;

    /**
     * History terms shown in the flexbox list. This same list object is passed to the presenter
     * when history is added or cleared, and the adapter redraws from it.
     */
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Current results. The adapter holds this list, so it must be changed in place and then
     * notified.
     */
    private ArrayList<ContactOtherSearch> mData = new ArrayList<>();

    /**
     * position indexes mData, which matches the adapter's rows. The value 1 is passed as the
     * detail screen's last argument.
     */
    private OnItemClickListener onItemClickListener = position -> {
        ContactOtherSearch contactOtherSearch = mData.get(position);
        NewContactDetailActivity.startActivity(this,contactOtherSearch,1);
    };

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_new_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick(View view) {
        onBackPressedSupport();
    }

    private void init() {
        mAdapter = new NewContactSearchAdapter(this, mData);
        mAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mAdapter);

        mSearchHandler = new Handler();
        // The search fires only on key up, so one press of Enter runs one search. Returning false
        // lets the EditText still handle the key.
        mSearchEditText.setOnKeyListener((view, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                mSearchHandler.post(mSearchRunnable);
            }
            return false;
        });

        //初始化搜索历史
        tags.addAll(getPresenter().getHistorySearch());
        // The history row shows only when saved terms exist.
        llHistory.setVisibility(tags.size()>0 ? View.VISIBLE : View.GONE);
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(layoutManager);
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        mSearchHistoryAdapter.setOnItemClickListener(onSearchItemClickListener);
        rcvSearchHistory.setAdapter(mSearchHistoryAdapter);

        // When the global empty-state config is not the default, the empty view gets a different
        // image.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
    }

    @OnClick(R2.id.tv_delete)
    void onDeleteHistory(View view) {
        // The presenter receives the shared list, and the adapter is refreshed afterwards.
        getPresenter().clearHistorySearch(tags);
        mSearchHistoryAdapter.notifyDataSetChanged();
    }

    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchChanged(Editable editable) {
        // Each text change cancels the pending search and restarts the 2000 ms timer. For example,
        // five characters typed 300 ms apart produce one search, two seconds after the last
        // character.
        mSearchHandler.removeCallbacks(mSearchRunnable);
        mSearchHandler.postDelayed(mSearchRunnable, 2000L);
    }

    /**
     * setText also triggers onSearchChanged, which schedules a delayed run, while the post runs
     * the search now. The delayed run returns early if the term is still waiting for a result.
     */
    private com.zennomex.baselibrary.contact.adpter.OnItemClickListener onSearchItemClickListener = position -> {
        String searchViewContent = tags.get(position);
        mSearchEditText.setText(searchViewContent);
        this.mSearchHandler.post(this.mSearchRunnable);
    };

    private Handler mSearchHandler;
    /**
     * Terms sent to the presenter that have not yet been answered. onSearchResult removes each
     * term when its result arrives.
     */
    private ArrayList<String> searchList = new ArrayList<>();
    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            llHistory.setVisibility(View.GONE);
            String search = mSearchEditText.getText().toString();
            // Skips a term that is already waiting, so repeated triggers for the same text send it
            // only once.
            if(searchList.contains(search)){
                return;
            }
            if(StringUtils.isEmpty(search)){
                return;
            }
            searchList.add(mSearchEditText.getText().toString());

            getPresenter().search(search);

        }
    };

    @Override
    public void onSearchResult(boolean success,String search, ArrayList<ContactOtherSearch> data,String msg) {
        // The term leaves the pending set whether or not the search succeeded, so it can be
        // searched again.
        searchList.remove(search);
        // A failed search also clears the list, which leaves the empty view showing.
        mData.clear();
        if(success){
            getPresenter().putHistorySearch(tags,search);
            mData.addAll(data);
        }
        if(mData.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected NewContactSearchActPresenter createPresenter() {
        return new NewContactSearchActPresenter();
    }

    @Override
    protected INewContactSearchAct createView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Removes a pending delayed search so it cannot run after the activity is destroyed.
        if (mSearchHandler != null) {
            mSearchHandler.removeCallbacks(mSearchRunnable);
        }
        super.onDestroy();
    }
}
