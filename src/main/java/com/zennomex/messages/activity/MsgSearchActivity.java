/*
 * Search screen for messages. While the box is empty and history exists, it shows saved search
 * history as wrapping tags; otherwise it shows a tabbed ViewPager of result pages fed by
 * MsgSearchPagerAdapter. Each edit to the search box decides again which of the two is visible and
 * restarts a 100 ms timer that passes the box text to the adapter's search, so fast typing leads
 * to one search after the pause. History lives in the tags list, loaded from the presenter at
 * start and passed to it for storing, adding and clearing. Changing pages swaps the search icon
 * for a back arrow that returns to the first page.
 */
package com.zennomex.messages.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.adpter.SearchHistoryAdapter;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.adapter.MsgSearchPagerAdapter;
import com.zennomex.messages.presenter.MsgSearchActPresenter;

import java.util.ArrayList;

public class MsgSearchActivity extends BaseActivity<MsgSearchActPresenter, IMsgSearchActivity> implements IMsgSearchActivity{
    @BindView(R2.id.tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.view_pager)
    ViewPager viewPager;

    @BindView(R2.id.edt_search)
    EditText edtSearch;

    @BindView(R2.id.rcv_search_history)
    RecyclerView rcvSearchHistory;

    @BindView(R2.id.ll_history)
    LinearLayout llHistory;

    @BindView(R2.id.progressbar)
    FrameLayout progressBar;
    @BindView(R2.id.iv_search)
    ImageView ivSearch;
    @BindView(R2.id.iv_back)
    ImageView ivBack;

    private MsgSearchPagerAdapter mAdapter;

    /**
     * The same list object is given to searchHistoryAdapter and to the presenter's history calls,
     * and it is only changed in place with addAll and clear.
     */
    private ArrayList<String> tags = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MsgSearchActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_search_activity;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // History has to be loaded before updateHistory runs, because the choice between history
        // and pager depends on whether tags is empty.
        tags.addAll(getPresenter().getHistorySearch());
        updateHistory();
        searchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        searchHistoryAdapter.setOnItemClickListener((pos) -> onTagItemClick(pos));
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(layoutManager);
        rcvSearchHistory.setAdapter(searchHistoryAdapter);

        // Created before any text change can arrive, because onTextChanged posts to it; bound to
        // the main looper, so the delayed search runs on the UI thread.
        handler = new Handler(getMainLooper());

        // init pager
        mAdapter = new MsgSearchPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        tabMenu.setupWithViewPager(viewPager);

        // Each tab gets a custom view from the adapter, and only index 0 is drawn as selected at
        // start.
        for (int i = 0; i < tabMenu.getTabCount(); i++) {
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            tab.setCustomView(mAdapter.getCustomView(i, i == 0, R.color.global_system_color));
        }

        tabMenu.addOnTabSelectedListener(mAdapter.onTabSelectedListener);
        // keep every page alive
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Copies the tapped history entry into the box and moves the cursor to its end; that text
     * change then runs the debounced search like typing would.
     */
    private void onTagItemClick(int pos) {
        String searchKey = tags.get(pos);
        edtSearch.setText(searchKey);
        edtSearch.setSelection(searchKey.length());
    }

    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * The history panel shows only when at least one tag is saved and the box is empty. For
     * example, 3 tags with text "a" shows the pager, and 0 tags with empty text also shows the
     * pager.
     */
    private void updateHistory(){
        if (tags.size() > 0 && edtSearch.getText().length() ==0){
            llHistory.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }else {
            llHistory.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Jumps without animation to the page the adapter maps the key to; a position of 0 or below
     * leaves the current page unchanged.
     */
    public void changePage(String searchKey){
        int position = mAdapter.getPosition(searchKey);
        if (position > 0){
            viewPager.setCurrentItem(position,false);
        }
    }

    public void showProgressBar(boolean show){
        progressBar.setVisibility(show ? View.VISIBLE :View.GONE);
    }

    public String getSearchKey(){
        return edtSearch.getText().toString();
    }

    /**
     * Runs after each edit. Removing any pending runnable before posting a new one means only the
     * last edit within 100 ms starts a search.
     */
    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable s) {
        updateHistory();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100L);
    }
    private Handler handler;

    /**
     * Reads the box text when it runs, not when it was posted, so the search uses the latest text.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.search(edtSearch.getText().toString());
        }
    };


    /**
     * The presenter is given the current list to clear its stored history before the in-memory
     * list is emptied; the follow-up updateHistory then shows the pager.
     */
    @OnClick(R2.id.tv_delete)
    void onDelete(View view) {
        getPresenter().clearHistorySearch(tags);
        tags.clear();
        updateHistory();
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any page after the first shows the back arrow in place of the search icon. The
            // arrow's click listener is set again on each selection and always returns to page 0
            // without animation.
            ivBack.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            ivSearch.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
            ivBack.setOnClickListener(view -> {
                viewPager.setCurrentItem(0,false);
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Passes the current box text and the history list to the presenter to store.
     */
    public void putCurrentHistory(){
        String searchKey = edtSearch.getText().toString();
        getPresenter().putHistorySearch(tags,searchKey);
    }
    @OnClick(R2.id.tv_cancel)
    void onCancelClick(View view) {
        onBackPressedSupport();
    }

    @Override
    protected MsgSearchActPresenter createPresenter() {
        return new MsgSearchActPresenter();
    }

    @Override
    protected void onDestroy() {
        // Detaches the page listener before the base class teardown runs.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        super.onDestroy();
    }

    @Override
    protected IMsgSearchActivity createView() {
        return this;
    }
}
