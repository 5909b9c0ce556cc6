/*
 * Shows all applications grouped by category in a five-column grid with one tab per category,
 * above an editable grid of common applications. The activity owns both backing lists, changes
 * them, and then notifies the matching adapter; each entry's status string marks it as addable,
 * removable or neither. onCategoryMenus rebuilds the tabs and the list, appending a blank spacer
 * row sized from the list height so the last category can still scroll to the top. Tabs and
 * scrolling drive each other, guarded by isMove. Edit mode switches item clicks from opening apps
 * to moving them between the two lists.
 */
package com.zennomex.applicationsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.adapter.AppSearchAdapter;
import com.zennomex.applicationsb.adapter.ApplicationAdapter;
import com.zennomex.applicationsb.adapter.CommonAppAdapter;
import com.zennomex.applicationsb.callback.CommonAppItemTouchCallback;
import com.zennomex.applicationsb.callback.IApp;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.applicationsb.presenter.BaseAppActivityPresenter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.MultiPageEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SwitchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ApplicationActivity extends BaseApplicationActivity implements IBaseApplicationActivity, IApp {
    /**
     * Intent extra key for the category to jump to, either "all" or a category id.
     */
    public static final String ANCHOR_CATEGORY_ID = "anchor_category_id";
    /**
     * Intent extra key; when true, edit mode does not show the multi-page switch row.
     */
    public static final String SIMPLE = "simple";
    private static final String TAG = "ApplicationActivity";

    /**
     * Read from the intent; when it is empty, no tab is preselected after the categories load.
     */
    private String anchorCategoryId;
    private CommonAppAdapter commonAppAdapter;
    private CommonAppItemTouchCallback commonAppItemTouchCallback;
    private GridLayoutManager commonGridLayoutManager;
    @BindView(2131427557)
    EmptyView emptyView;
    private ApplicationAdapter mAdapter;
    private boolean simple;
    private String mUserId;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Flat list backing mAdapter; onCategoryMenus refills it and appends one blank spacer item at
     * the end.
     */
    private ArrayList<Application> mApplications = new ArrayList<>();
    /**
     * Holds the RxBus subscription so onDestroy can drop it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    //记录list当前高度
    private int currentRcvAppHeight = 0;
    /**
     * Null until onCategoryMenus runs; onRecyclerViewHeight does nothing while it is null or
     * empty.
     */
    private ArrayList<Menus.CategoryMenus> mCategoryMenus;

    //常用应用
    private ArrayList<Application> mCommonApplications = new ArrayList<>();

    /**
     * Filled by ARouter.inject in onBindView, which must run before init passes it to both
     * adapters.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    @BindView(2131428010)
    TextView tvTitle;

    @BindView(2131427410)
    View border;

    @BindView(2131427478)
    CollapsingToolbarLayout ctllBar;

    @BindView(2131427394)
    AppBarLayout appBarLayout;

    @BindView(2131427671)
    ImageView ivEdit;

    @BindView(2131427963)
    TextView tvFinish;

    @BindView(2131427944)
    TextView tvClose;

    @BindView(2131427665)
    ImageView ivClose;

    @BindView(2131427830)
    RelativeLayout rltSwitch;

    @BindView(2131427794)
    RecyclerView rcvCommonApps;

    @BindView(2131427793)
    RecyclerView rcvApps;

    @BindView(2131427906)
    TabLayout tabMenu;

    @BindView(2131427902)
    SwitchView multiPageSwitch;

    @BindView(2131427724)
    LinearLayout llSearch;

    /**
     * Set by the first onCommonApplications call so later deliveries cannot overwrite edits made
     * on screen.
     */
    private boolean initFlag;


    /**
     * @param fromActivity
     * @param isMultiPage
     * @param anchorCategoryId 目标标签id, "all\menuCategoryId"
     */
    public static void startActivity(Activity fromActivity, boolean isMultiPage, String anchorCategoryId, boolean simple) {
        // Both overloads delegate to ApplicationActivity2; isMultiPage is not forwarded.
        ApplicationActivity2.startActivity(fromActivity, anchorCategoryId, simple);
    }


    public static void startActivity(Activity fromActivity, boolean isMultiPage) {
        // Opens with no anchor category and simple set to false.
        ApplicationActivity2.startActivity(fromActivity, null, false);
    }

    @Override
    protected Object setLayout() {
        return com.zennomex.applicationsb.R.layout.app_activity_application;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters: the intent fields and the injected iAppsProvider must be set before init
        // builds the adapters, and init runs before the superclass binding.
        readIntent(getIntent());
        ARouter.getInstance().inject(this);
        init();
        super.onBindView(savedInstanceState);

        // Handled on the main thread because onUpdateCommonAppEvent changes the lists and notifies
        // adapters.
        compositeDisposable.add(RxBus.get().register(UpdateCommonAppEvent.class, AndroidSchedulers.mainThread(), this::onUpdateCommonAppEvent));

        llSearch.setOnClickListener(this::onSearchClick);

        startAnimation();
    }

    private void readIntent(Intent intent) {
        anchorCategoryId = intent.getStringExtra(ANCHOR_CATEGORY_ID);
        simple = intent.getBooleanExtra(SIMPLE, false);
    }

    private void onUpdateCommonAppEvent(UpdateCommonAppEvent updateCommonAppEvent) {
        // The event names an app by menuId. Removal looks it up in the common list and addition in
        // the full list; a negative position means no match and is ignored.
        if (updateCommonAppEvent.operation == AppSearchAdapter.OPERATION_REMOVE) {
            int position = commonAppAdapter.getPositionByMenuId(updateCommonAppEvent.menuId);
            if (position >= 0) {
                onCommonAppRemove(position);
            }
        } else if (updateCommonAppEvent.operation == AppSearchAdapter.OPERATION_ADD) {
            int position = mAdapter.getPositionByMenuId(updateCommonAppEvent.menuId);
            if (position >= 0) {
                onCommonAppAdd(position);
            }
        }
    }

    private void onSearchClick(View v) {
        // Hands the search screen the current edit state and the common-app list.
        AppSearchActivity.startActivity(this, mAdapter.isEditEnable(), mCommonApplications, false);
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        //更新apk下载状态
        mAdapter.updateStatus(event);
        // Both grids can show the same app, so each adapter updates its own items from the event.
        commonAppAdapter.updateStatus(event);
    }

    @Override
    public boolean needUpdate(Application item) {
        return super.needUpdate(item);
    }

    @Override
    protected boolean hasNewApp() {
        // Scans the app center's full list rather than mApplications. A null list yields false;
        // otherwise the result is true at the first item isNewApp accepts.
        ArrayList<Application> allApplications = AppCenter.getInstance().getCurrentAllApplications();
        if (allApplications == null) {
            return false;
        }
        for (Application item: allApplications) {
            if (isNewApp(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNewApp(Application item) {
        return super.isNewApp(item);
    }

    @Override
    protected int setStatusBarView() {
        return com.zennomex.applicationsb.R.id.status_bar_view;
    }

    private void init() {
        // Empty string when no user is stored; the id is appended to the multi-page preference key
        // so the setting is kept per user.
        mUserId = SPConfig.getString("sp_userid", "");

        //初始化全部应用
        mAdapter = new ApplicationAdapter(this, mApplications, iAppsProvider);
        mAdapter.setAppManager(this);
        // Five columns; spanSizeLookup makes title and spacer rows take the full width.
        gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        rcvApps.setLayoutManager(gridLayoutManager);
        rcvApps.setAdapter(mAdapter);
        tabMenu.addOnTabSelectedListener(tabSelectedListener);
        // Recomputes the spacer whenever the list's measured height changes.
        rcvApps.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Keeps the selected tab in step with manual scrolling.
        rcvApps.addOnScrollListener(onScrollListener);

        //多页签Switch
        multiPageSwitch.setOnStateChangedListener(multiPageChangeListener);

        //滚动时目标项对齐到顶部
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START puts the target category title at the top of the list instead of
                // merely scrolling it into view.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        //application内容点击事件
        mAdapter.setOnItemClickListener(onAllAppItemClick);

        //初始化常用应用
        commonAppAdapter = new CommonAppAdapter(this, mCommonApplications, iAppsProvider);
        commonAppAdapter.setAppManager(this);
        commonGridLayoutManager = new GridLayoutManager(this, 5);
        rcvCommonApps.setLayoutManager(commonGridLayoutManager);
        rcvCommonApps.setAdapter(commonAppAdapter);

        // Dragging stays off until onEditClick enables long-press drag on this callback.
        commonAppItemTouchCallback = new CommonAppItemTouchCallback(commonAppAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(commonAppItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rcvCommonApps);

        commonAppAdapter.setOnItemClickListener(onCommonAppItemClick);

        // Restores the per-user switch state, defaulting to off.
        boolean openMultiPage = SPConfig.getBoolean("sp_app_multi_page" + mUserId, false);
        multiPageSwitch.setOpened(openMultiPage);

        // A non-default empty-state config swaps the empty view's image.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Guarded because the adapters exist only after init has run.
        if (mAdapter != null) {
            mAdapter.onMenuUnReadInfos(menuUnReadInfos);
        }
        if (commonAppAdapter != null) {
            commonAppAdapter.onMenuUnReadInfos(menuUnReadInfos);
        }
    }

    @Override
    protected void refreshUnReadNum() {
        super.refreshUnReadNum();
        AppCenter.getInstance().getMenuUnReadInfos();
    }

    @OnClick({2131427665, 2131427944})
    public void onCloseClick() {
        // Both close controls behave like the back action.
        onBackPressedSupport();
    }

    @OnClick(2131427671)
    public void onEditClick() {
        // While editing, the edit and close icons are swapped for their text counterparts.
        ivEdit.setVisibility(View.GONE);
        tvFinish.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        tvClose.setVisibility(View.VISIBLE);

        // Simple mode keeps the multi-page switch row hidden.
        if (!simple) {
            rltSwitch.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(Utils.getString(com.zennomex.applicationsb.R.string.base_edit_common_apps));
        //展开appBarLayout
        appBarLayout.setExpanded(true,true);
        // Enables reordering common apps by long-press drag and switches both adapters' clicks to
        // add or remove.
        commonAppItemTouchCallback.setLongPressDragEnabled(true);
        commonAppAdapter.setEditEnable(true);
        mAdapter.setEditEnable(true);
    }

    @OnClick(2131427963)
    public void onFinishClick() {
        // Reverses onEditClick: drag is turned off, the icons return, and both adapters leave edit
        // mode.
        commonAppItemTouchCallback.setLongPressDragEnabled(false);
        tvFinish.setVisibility(View.GONE);
        ivEdit.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);

        rltSwitch.setVisibility(View.GONE);

        tvTitle.setText(Utils.getString(com.zennomex.applicationsb.R.string.base_edit_common_apps));
        commonAppAdapter.setEditEnable(false);
        mAdapter.setEditEnable(false);

        // CollapsingToolbarLayout 可折叠
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) ctllBar.getLayoutParams();
        // 设置折叠
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        // Re-applies the layout params so the collapsing toolbar scrolls and collapses again.
        ctllBar.setLayoutParams(params);

        sortMenuList(mCommonApplications);
    }

    /**
     * recycler_Application的高
     * @param isNeedNotify
     */
    private void onRecyclerViewHeight(boolean isNeedNotify) {
        // The spacer height is the list height minus the height of the last category (its title
        // plus its rows), floored at 0, so the last title can still snap to the top.
        if (mCategoryMenus != null && mCategoryMenus.size() > 0) {
            int lastCategoryNum = mCategoryMenus.get(mCategoryMenus.size() - 1).getMenuVersionDTOList().size();
            // Ceiling division by the 5 columns: 7 apps give 7/5 = 1, plus 1 for the remainder, so
            // 2 rows; 10 apps give exactly 2.
            int lastRowNum = lastCategoryNum / 5 + (lastCategoryNum % 5 > 0 ? 1 : 0);
            //每行74dp高度 标签40dp高度
            int lastCategoryHeight = (int) (lastRowNum * getResources().getDimension(com.zennomex.applicationsb.R.dimen.dp_74) + getResources().getDimension(com.zennomex.applicationsb.R.dimen.dp_40));
            // Example at density 1 with 2 rows: 2*74 + 40 = 188 px. A 600 px list gets a 412 px
            // spacer, while a list shorter than 188 px gets 0.
            mAdapter.setBlankHeight(currentRcvAppHeight - lastCategoryHeight > 0 ? currentRcvAppHeight - lastCategoryHeight : 0);
            // onCategoryMenus passes false because it notifies the adapter itself right
            // afterwards.
            if (isNeedNotify) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Category titles and the blank spacer span all 5 columns; app items take one cell.
            if ("application_category_title".equals(mApplications.get(position).getMenuType())) {
                return 5;
            } else if ("application_blank".equals(mApplications.get(position).getMenuType())) {
                return 5;
            }
            return 1;
        }
    };

    private int getPosition(int tabPosition) {
        // The presenter maps a tab index to the adapter position of that category's title.
        BaseAppActivityPresenter presenter = getPresenter();
        int position = presenter.getTitlePosition(tabPosition);
        return position;
    }

    private void moveToPosition(int position) {
        // The scroller is reused for each tab tap; setting a new target before starting replaces
        // the previous one.
        smoothScroller.setTargetPosition(position);
        gridLayoutManager.startSmoothScroll(smoothScroller);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Skipped while the user drags, because onScrolled selects tabs then, and a second
            // scroll would fight the gesture.
            if (!isMove) {
                int position = getPosition(tab.getPosition());
                // 滚动到该分类标题
                moveToPosition(position);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Layout passes happen often; only a real height change triggers the spacer
            // recalculation and a full rebind.
            int measuredHeight = rcvApps.getMeasuredHeight();
            if (currentRcvAppHeight != measuredHeight) {
                currentRcvAppHeight = measuredHeight;
                onRecyclerViewHeight(true);
            }
        }
    };

    @Override
    public void onCommonApplications(ArrayList<Application> applications) {
        // Only the first delivery is taken; later calls would discard changes the user has made to
        // the list.
        if (initFlag) return;
        initFlag = true;
        mCommonApplications.clear();
        mCommonApplications.addAll(applications);
        for (Application item: mCommonApplications) {
            // Every entry in the common list is shown as removable.
            item.setStatus("application_status_sub");
        }
        commonAppAdapter.notifyDataSetChanged();
    }

    /**
     * 对二维数组的每一个一维数据进行排序
     * @param categoryMenuses
     * @param applications
     */
    private void sortAppList(ArrayList<Menus.CategoryMenus> categoryMenuses, ArrayList<Application> applications) {
        // Sorts each category's app list in place by ascending menuSeq; equal values keep their
        // order because Collections.sort is stable.
        for (Menus.CategoryMenus categoryMenus: categoryMenuses) {
            Collections.sort(categoryMenus.getMenuVersionDTOList(), new Comparator<Application>() {
                @Override
                public int compare(Application o1, Application o2) {
                    if (o1.getMenuSeq() > o2.getMenuSeq()) { // 大于返回1
                        return 1;
                    } else if (o1.getMenuSeq() < o2.getMenuSeq()) {
                        return -1; // 小于返回-1
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Does nothing here; the list is built from onCategoryMenus.
     */
    @Override
    public void onMainApplications(ArrayList<Application> applications) {

    }

    @Override
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenuses, ArrayList<Application> applications) {
        // Kept for onRecyclerViewHeight, which sizes the spacer from the last category.
        mCategoryMenus = categoryMenuses;
        // Tabs and the flat list are rebuilt from scratch on each call.
        tabMenu.removeAllTabs();
        mApplications.clear();
        for (int i = 0; i < categoryMenuses.size(); i++) {
            // Only the first tab gets the selected style at first.
            TabLayout.Tab tab = tabMenu.newTab().setCustomView(getCustomView(i, i == 0, categoryMenuses.get(i).getCategoryName()));
            // The tag holds the category id.
            tab.setTag(categoryMenuses.get(i).getCategoryId());
            tabMenu.addTab(tab);
        }
        // Styles tabs when the selection changes; it is registered after the tabs are built.
        tabMenu.addOnTabSelectedListener(onTabSelectedListener);

        mApplications.addAll(applications);
        for (Application application: mApplications) {
            // Apps already in the common list get status none so they cannot be added again; the
            // others become addable.
            if (isCommonApplication(application)) {
                application.setStatus("application_status_none");
            } else {
                application.setStatus("application_status_add");
            }
        }


        // Trailing spacer item whose height is set through setBlankHeight.
        Application application = new Application();
        application.setMenuType("application_blank");
        mApplications.add(application);

        // Zero means rcvApps has not reported a height yet; in that case the global layout
        // listener computes the spacer later.
        if (currentRcvAppHeight != 0) {
            onRecyclerViewHeight(false);
        }
        mAdapter.notifyDataSetChanged();

        // Posted so the selection happens after the new tabs and list are applied. Selecting fires
        // tabSelectedListener, which scrolls to that category.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(anchorCategoryId)) {
                    int positionByCategoryId = getPositionByCategoryId(categoryMenuses);
                    tabMenu.getTabAt(positionByCategoryId).select();
                    // Collapses the header at once so the anchored category starts at the top.
                    appBarLayout.setExpanded(false, false);
                }
            }
        });

    }

    public int getPositionByCategoryId(ArrayList<Menus.CategoryMenus> categoryMenusList) {
        // "all" and an id with no match both map to the first tab.
        if ("all".equals(anchorCategoryId)) {
            return 0;
        } else {
            for (int i = 0; i < categoryMenusList.size(); i++) {
                if (anchorCategoryId.equals(categoryMenusList.get(i).getCategoryId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private boolean isMove = false;
    /**
     * Tracks user drags: isMove is true from the start of a drag until the list goes idle, which
     * covers the fling.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isMove = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isMove = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isMove) {
                int findFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // When the first visible item is a category title, that category's tab is
                // selected; reaching the very top selects the first tab again.
                if ("application_category_title".equals(mApplications.get(findFirstVisibleItemPosition).getMenuType())) {
                    int tabPosition = getPresenter().getTabPosition(findFirstVisibleItemPosition);
                    // Avoids selecting a tab that is already selected.
                    if (tabPosition != tabMenu.getSelectedTabPosition()) {
                        tabMenu.getTabAt(tabPosition).select();
                    }
                } else if (findFirstVisibleItemPosition == 0 && tabMenu.getSelectedTabPosition() != 0) {
                    tabMenu.getTabAt(0).select();
                }
            }
        }
    };

    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                // Selected style is title color, bold, 18sp and a visible indicator.
                // onTabUnselected reverts to 14sp normal text with the indicator hidden.
                TextView tvTitle = customView.findViewById(R.id.tv_title);
                View navBar = customView.findViewById(R.id.nav_bar);
                tvTitle.setTextColor(Utils.getColorAttr(ApplicationActivity.this, com.zennomex.applicationsb.R.attr.global_title_text_color, false));
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTitle.setTextSize(18.0F);
                navBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView tvTitle = customView.findViewById(R.id.tv_title);
                View navBar = customView.findViewById(R.id.nav_bar);
                tvTitle.setTextColor(Utils.getColorAttr(ApplicationActivity.this, com.zennomex.applicationsb.R.attr.global_prompt_text_color, false));
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle.setTextSize(14.0F);
                navBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Builds a tab view; b chooses the selected style, matching what onTabSelectedListener applies
     * later.
     */
    public View getCustomView(int i, boolean b, String title) {
        // Inflated with no parent because TabLayout attaches it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.base_custom_pager_nav, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        View navBar = inflate.findViewById(R.id.nav_bar);
        tvTitle.setText(title);
        if (b) {
            tvTitle.setTextSize(18.0F);
            tvTitle.setTextColor(Utils.getColorAttr(this, com.zennomex.applicationsb.R.attr.global_title_text_color, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            navBar.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextSize(14.0F);
            tvTitle.setTextColor(Utils.getColorAttr(this, com.zennomex.applicationsb.R.attr.global_prompt_text_color, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            navBar.setVisibility(View.GONE);
        }
        return inflate;
    }

    /**
     * 是否已经是常用应用
     */
    private boolean isCommonApplication(Application application) {
        // Matches by menuId; a common app with a null menuId never matches.
        for (Application commonApp: mCommonApplications) {
            if (commonApp.getMenuId() != null && commonApp.getMenuId().equals(application.getMenuId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * application内容点击事件
     */
    private OnItemClickListener onCommonAppItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // In edit mode, tapping a common app removes it; otherwise the tap opens the app.
            if (commonAppAdapter.isEditEnable()) {
                onCommonAppRemove(position);
            } else {
                openApplication(mCommonApplications.get(position));
            }
        }
    };

    /**
     * application内容点击事件
     */
    private OnItemClickListener onAllAppItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // In edit mode, tapping an app adds it to the common list; otherwise the tap opens the
            // app. The position indexes mApplications, with title and spacer rows included.
            if (mAdapter.isEditEnable()) {
                onCommonAppAdd(position);
            } else {
                openApplication(mApplications.get(position));
            }
        }
    };

    /**
     * Runs once at bind. It moves the header views and the list back to zero offset and fades the
     * list in over 500 ms, from whatever starting offsets the layout sets.
     */
    private void startAnimation() {
        ivClose.animate()
                .translationX(0)
                .setDuration(500)
                .start();

        ivEdit.animate()
                .translationX(0)
                .setDuration(500)
                .start();

        tvTitle.animate()
                .translationY(0)
                .setDuration(500)
                .start();

        rcvApps.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(500)
                .start();

    }

    private SwitchView.OnStateChangedListener multiPageChangeListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView switchView) {
            // Stores the choice under the per-user key, updates the switch, and broadcasts the new
            // state on RxBus.
            SPConfig.putBoolean("sp_app_multi_page" + mUserId, true);
            switchView.setOpened(true);
            MultiPageEvent multiPageEvent = new MultiPageEvent();
            multiPageEvent.open = true;
            RxBus.get().post(multiPageEvent);
        }

        @Override
        public void toggleToOff(SwitchView switchView) {
            switchView.setOpened(false);
            SPConfig.putBoolean("sp_app_multi_page" + mUserId, false);
            MultiPageEvent multiPageEvent = new MultiPageEvent();
            multiPageEvent.open = false;
            RxBus.get().post(multiPageEvent);
        }
    };

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Maintenance info comes from the app center, keyed by menuId.
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    private void onCommonAppRemove(int position) {
        // Ignores positions past the end of the common list.
        if (position >= mCommonApplications.size()) {
            return;
        }
        // The matching entries in the full list go back to addable before the common copy is
        // removed.
        changeAllAppStatusToAdd(mCommonApplications.get(position));
        mCommonApplications.remove(position);
        commonAppAdapter.notifyItemRemoved(position);
        // Items after the removed one shift down, so they are rebound to pick up their new
        // positions.
        commonAppAdapter.notifyItemRangeChanged(position, mCommonApplications.size() - position);
    }

    private void onCommonAppAdd(int position) {
        // Only addable apps are taken, so an app already in the common list is not added twice.
        if ("application_status_add".equals(mApplications.get(position).getStatus())) {
            changeAllAppStatusToNone(position);
            // The copy gets the sub status while the full-list entry keeps status none.
            Application clone = mApplications.get(position).clone();
            clone.setStatus("application_status_sub");
            mCommonApplications.add(clone);
            // Appended at the end of the common grid.
            commonAppAdapter.notifyItemInserted(mCommonApplications.size() - 1);
        }
    }

    private void changeAllAppStatusToAdd(Application menuVersionDTO) {
        for (int i = 0; i < mApplications.size(); i++) {
            Application item = mApplications.get(i);
            // Updates every entry whose menuId matches, not just the first, and rebinds each one.
            if (menuVersionDTO.getMenuId() != null && menuVersionDTO.getMenuId().equals(item.getMenuId())) {
                item.setStatus("application_status_add");
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    private void changeAllAppStatusToNone(int position) {
        // Only the tapped entry is marked, since the add path is driven by its position.
        mApplications.get(position).setStatus("application_status_none");
        mAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onDestroy() {
        // Disposes the RxBus subscription before the activity goes away.
        compositeDisposable.clear();
        super.onDestroy();
    }
}
