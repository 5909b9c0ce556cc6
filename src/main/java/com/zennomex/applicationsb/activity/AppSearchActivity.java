/*
 * Application search screen. Typing is debounced, matched through AppCenter and listed. While the
 * box is empty, recent searches and hot app names show as tappable tags. Recent searches persist
 * in shared preferences as one delimited string, newest first, capped at ten. In edit mode,
 * results can be added to or removed from the common apps, but this is only announced on RxBus and
 * not applied here. Hot names arrive through an AppCenter listener that is registered on bind and
 * removed on destroy.
 */
package com.zennomex.applicationsb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.R2;
import com.zennomex.applicationsb.adapter.AppSearchAdapter;
import com.zennomex.applicationsb.adapter.SearchHistoryAdapter;
import com.zennomex.applicationsb.callback.AppListener;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AppSearchActivity extends BaseAppActivity {
    public static String EXTRA_EDITABLE = "editAble";
    public static String EXTRA_COMMON_APPLIST = "commonAppList";
    public static String EXTRA_FROM_AREA = "fromArea";

    public static void startActivity(Activity activity) {
        startActivity(activity, false, null, false);
    }

    /**
     * editable enables add and remove on results; commonAppList goes to the result adapter in edit
     * mode; fromArea restricts results to area apps and travels with each add or remove event.
     */
    public static void startActivity(Activity activity, boolean editable, ArrayList<Application> commonAppList,
                                     boolean fromArea) {
        Intent intent = new Intent(activity, AppSearchActivity.class);
        intent.putExtra(EXTRA_EDITABLE, editable);
        intent.putExtra(EXTRA_FROM_AREA, fromArea);
        intent.putParcelableArrayListExtra(EXTRA_COMMON_APPLIST, commonAppList);
        activity.startActivity(intent);
    }

    @BindView(R2.id.rlt_bar)
    RelativeLayout rltBar;
    @BindView(R2.id.edt_search)
    EditText edtSearch;
    @BindView(R2.id.tv_search_history)
    TextView tvSearchHistory;
    @BindView(R2.id.rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R2.id.tv_delete)
    TextView tvDelete;
    @BindView(R2.id.rcv_apps)
    RecyclerView rcvApps;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.tv_hot_search)
    TextView tvHotSearch;
    @BindView(R2.id.rcv_hot_search)
    RecyclerView rcvHotHistory;
    @BindView(R2.id.ll_history)
    LinearLayout llHistory;
    private boolean editAble;
    private boolean fromArea;
    private Handler mHandler;

    /**
     * The tag lists and mSearchApps are shared by reference with their adapters, so they are
     * changed in place and then followed by a notify, never replaced.
     */
    private ArrayList<String> hotTags = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchHistoryAdapter searchHistoryAdapter1;
    private AppSearchAdapter mSearchAdapter;
    private ArrayList<Application> mSearchApps = new ArrayList<>();
    private ArrayList<Application> mCommonApps = new ArrayList<>();

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
        // Registered after init because the listener's callback uses the hot-tag adapter that init
        // creates.
        AppCenter.getInstance().addAppListener(appListener);
        // Animates the bar and history panel to zero translation over 300 ms; they move only if
        // the layout gives them an initial offset.
        startAnimator();
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    private void init() {
        readIntent(getIntent());
        mHandler = new Handler();
        tags.addAll(getHistorySearch());
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(layoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        searchHistoryAdapter.setOnItemClickListener(onItemClickListener);
        rcvSearchHistory.setAdapter(searchHistoryAdapter);
        // With no saved history, the history title, list and delete button are hidden from the
        // start.
        if (tags.size() == 0)
            setSearchHistoryViewVisible(false);

        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(this);
        layoutManager1.setFlexDirection(FlexDirection.ROW);
        layoutManager1.setFlexWrap(FlexWrap.WRAP);
        rcvHotHistory.setLayoutManager(layoutManager1);
        searchHistoryAdapter1 = new SearchHistoryAdapter(this, hotTags);
        searchHistoryAdapter1.setOnItemClickListener(onItemClickListener1);
        rcvHotHistory.setAdapter(searchHistoryAdapter1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        mSearchAdapter = new AppSearchAdapter(this, mSearchApps);
        // readIntent leaves mCommonApps null when the extra holds null, as the one-argument
        // startActivity passes, hence this check.
        if (editAble && mCommonApps != null) {
            mSearchAdapter.setCommonApps(mCommonApps);
        }
        mSearchAdapter.setEditAble(editAble);
        rcvApps.setLayoutManager(layoutManager2);
        rcvApps.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(onAppItemClickListener);
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(com.zennomex.baselibrary.R.drawable.base_no_search_result_style1);
        }
    }

    private void readIntent(Intent intent) {
        editAble = intent.getBooleanExtra(EXTRA_EDITABLE, false);
        mCommonApps = intent.getParcelableArrayListExtra(EXTRA_COMMON_APPLIST);
        fromArea = intent.getBooleanExtra(EXTRA_FROM_AREA, false);
    }

    private void startAnimator() {
        rltBar.animate().translationX(0).setDuration(300).start();
        llHistory.animate().translationY(0).setDuration(300).start();
    }

    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchChanged(Editable s) {
        // Any text hides the history panel; clearing the box shows it again only if there are
        // recent or hot tags.
        if (s.toString().length() > 0) {
            llHistory.setVisibility(View.GONE);
        } else if (tags.size() > 0 || hotTags.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            setSearchHistoryViewVisible(true);
        }
        // Debounce: each keystroke cancels the pending search and reschedules it 400 ms later, so
        // a quick burst such as typing "mail" runs only one search, for "mail".
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 400);
    }

    private void setSearchHistoryViewVisible(boolean isVisible) {
        // Visibility is forced off when there is no history, whatever the caller passes.
        if (this.tags.size() == 0) {
            isVisible = false;
        }
        tvSearchHistory.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        rcvSearchHistory.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String keyword = edtSearch.getText().toString();
            mSearchApps.clear();
            // An empty keyword only clears the results; the empty view keeps its previous
            // visibility.
            if (keyword != null && keyword.length() > 0) {
                ArrayList<Application> data = AppCenter.getInstance().search(keyword);
                // Area mode drops every result whose area flag is not exactly "1" before the
                // results are copied.
                if (fromArea) {
                    filterForAreaApplications(data);
                }
                mSearchApps.addAll(data);
                emptyView.setVisibility(mSearchApps.size() > 0 ? View.GONE : View.VISIBLE);
            }
            mSearchAdapter.notifyDataSetChanged(keyword);
        }
    };

    private void filterForAreaApplications(ArrayList<Application> menuList) {
        // Removing through the iterator filters the list in place without a
        // ConcurrentModificationException.
        for (Iterator<Application> iterator = menuList.iterator(); iterator.hasNext(); ) {
            Application menu = iterator.next();
            if (!"1".equals(menu.getAreaMenuFlag())) {
                iterator.remove();
            }
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_app_search;
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick(View v) {
        onBackPressed();
    }

    @OnClick(R2.id.tv_delete)
    public void onHistoryClean() {
        clearHistorySearch();
        setSearchHistoryViewVisible(false);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // setText fires onSearchChanged, so tapping a tag also runs a debounced search for it,
            // with the cursor placed at the end.
            edtSearch.setText(tags.get(position));
            edtSearch.setSelection(tags.get(position).length());
        }

    };
    private OnItemClickListener onItemClickListener1 = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            edtSearch.setText(hotTags.get(position));
            edtSearch.setSelection(hotTags.get(position).length());
        }

    };

    private OnItemClickListener onAppItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            hintKeyBoard(edtSearch);
            // The opened app's name is recorded as a recent search before the base activity
            // launches it.
            putHistorySearch(mSearchApps.get(position).getMenuName());
            openApplication(mSearchApps.get(position), true);
        }

        @Override
        public void onOperationClick(int position, int operation) {
            // Add and remove only post an UpdateCommonAppEvent carrying the menu id, the operation
            // and fromArea; any subscriber on RxBus makes the actual change.
            if (operation == AppSearchAdapter.OPERATION_ADD) {
                Application menu = mSearchApps.get(position);
                if (menu == null)
                    return;
                UpdateCommonAppEvent event = new UpdateCommonAppEvent(menu.getMenuId(),
                        AppSearchAdapter.OPERATION_ADD, fromArea);
                RxBus.get().post(event);
            } else if (operation == AppSearchAdapter.OPERATION_REMOVE) {
                Application menu = mSearchApps.get(position);
                if (menu == null)
                    return;
                UpdateCommonAppEvent event = new UpdateCommonAppEvent(menu.getMenuId(),
                        AppSearchAdapter.OPERATION_REMOVE, fromArea);
                RxBus.get().post(event);

            }

        }

    };


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private AppListener appListener = new AppListener() {
        @Override
        public void onHotApplications(ArrayList<Application> applications) {
            // A null list returns at once. Names are appended without deduplication, and the hot
            // title is hidden only when no hot tags exist at all.
            if (applications == null)
                return;
            for (Application application : applications) {
                hotTags.add(application.getMenuName());
                searchHistoryAdapter1.notifyDataSetChanged();
            }
            if (hotTags.size() == 0) {
                tvHotSearch.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    /**
     * Moves an existing entry to the front or inserts a new one there, then persists every entry
     * followed by "&0&". For example, history [a, b] plus a search for b gives [b, a], stored as
     * "b&0&a&0&".
     */
    private void putHistorySearch(String search) {
        if (StringUtils.isEmpty(search)) {
            return;
        }
        for (String tag : tags) {
            if (search.equals(tag)) {
                tags.remove(tag);
                break;
            }
        }
        tags.add(0, search);
        // At most one entry can be over the cap, because each call adds only one.
        if (tags.size() > 10) {
            tags.remove(tags.size() - 1);
        }
        searchHistoryAdapter.notifyDataSetChanged();
        String result = "";
        for (String s : tags) {
            result += s + "&0&";
        }
        SPConfig.putString("sp_app_search_keys", result);
    }

    private ArrayList<String> getHistorySearch() {
        ArrayList<String> data = new ArrayList<>();
        String result = SPConfig.getString("sp_app_search_keys", "");
        // split drops the trailing empty piece, so "b&0&a&0&" yields [b, a]. An empty stored
        // string yields one empty element, which the length check rejects.
        String[] split = result.split("&0&");
        if (!(split.length <= 0 || split[0].length() <= 0)) {
            Collections.addAll(data, split);
        }
        return data;
    }

    private void clearHistorySearch() {
        tags.clear();
        SPConfig.putString("sp_app_search_keys", "");
        searchHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops AppCenter from calling back into this destroyed activity.
        AppCenter.getInstance().removeAppListener(appListener);
    }

    private void hintKeyBoard(View editText) {
        try {
            // A null view or context, or a missing input method service, leaves the keyboard as it
            // is; any exception is printed and swallowed.
            if (editText == null || editText.getContext() == null)
                return;
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null == imm)
                return;
            //将软键盘隐藏
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
