/*
 * Shows an application centre page with two five-column grids: an editable list of common apps on
 * top, and below it all apps grouped by category under a tab strip that follows the scrolling. The
 * host activity pushes data in through onCategoryMenus, onCommonApplications, onMainApplications
 * and onMenuUnReadInfos. onCategoryMenus clones and sorts the categories, flattens them into
 * mApplications with title rows and one trailing blank row, and records each title's row in
 * titlePosition for tab-to-row lookups. In edit mode, taps move apps between the two lists, and
 * the status strings on each Application record which side an app is on. Edits made on the search
 * screen arrive as UpdateCommonAppEvent on RxBus and take the same add and remove paths, while
 * init must run before any data callback because every callback uses the adapters it creates.
 */
package com.zennomex.applicationsb.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R2;
import com.zennomex.applicationsb.activity.AppSearchActivity;
import com.zennomex.applicationsb.activity.ApplicationActivity2;
import com.zennomex.applicationsb.adapter.AppSearchAdapter;
import com.zennomex.applicationsb.adapter.ApplicationAdapter;
import com.zennomex.applicationsb.adapter.CommonAppAdapter;
import com.zennomex.applicationsb.callback.CommonAppItemTouchCallback;
import com.zennomex.applicationsb.callback.IApp;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.MultiPageEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SwitchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 描述：应用中心-全部应用
 */
public class AllApplicationFragment extends BaseAppFragment implements IApp {
    private static final String TAG = "AllApplicationFragment";
    /**
     * Bundle key under which newInstance stores the page type, read back by readArguments.
     */
    private static final String TYPE = "type";
    /**
     * Page types compared against mPageType throughout: they decide which common-app feed is
     * accepted, whether categories are filtered to area menus, whether top-flagged apps are
     * locked, and which sort method the activity gets.
     */
    public static final String PAGE_TYPE_AREA_MENU = "areaMenuPage";
    public static final String PAGE_TYPE_MENU = "menuPage";

    @BindView(R2.id.llSearch)
    LinearLayout llSearch;
    @BindView(R2.id.iv_more)
    ImageView ivMore;
    @BindView(R2.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R2.id.ctl_bar)
    CollapsingToolbarLayout ctllBar;
    @BindView(R2.id.tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.rcv_apps)
    RecyclerView rcvApps;
    @BindView(R2.id.rlt_switch)
    RelativeLayout rltSwitch;
    @BindView(R2.id.rcv_common_apps)
    RecyclerView rcvCommonApps;
    @BindView(R2.id.border)
    View border;
    @BindView(R2.id.emptyView)
    EmptyView emptyView;
    @BindView(R2.id.multi_page_switch)
    SwitchView multiPageSwitch;

    private ApplicationAdapter mAdapter; //所有应用适配器
    private ArrayList<Application> mApplications = new ArrayList<>(); //所有应用
    // recyclerView包裹内容字段
    private int currentRcvAppHeight = 0;
    /**
     * Holds the RxBus subscription made in onBindView, cleared in onDestroyView.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    // 常用应用
    private CommonAppAdapter commonAppAdapter;
    /**
     * Both grids use 5 spans; the all-apps grid additionally uses spanSizeLookup so that title and
     * blank rows fill a whole line.
     */
    private GridLayoutManager commonGridLayoutManager;
    private ArrayList<Application> mCommonApplications = new ArrayList<>();

    private GridLayoutManager gridLayoutManager;
    /**
     * Reused for every tab-driven scroll; init overrides it to snap the target row to the top of
     * the list.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    /**
     * Kept so edit mode can switch long-press dragging of common apps on and off.
     */
    private CommonAppItemTouchCallback commonAppItemTouchCallback;

    private String mPageType;
    private String mUserId;
    /**
     * Set through setArguments; when true, onEditClick keeps the multi-page switch row hidden.
     */
    private boolean simple;
    /**
     * Cloned, sorted and possibly area-filtered categories from the last onCategoryMenus;
     * onRecyclerViewHeight reads its last entry.
     */
    private ArrayList<Menus.CategoryMenus> mCategoryMenus;
    private String anchorCategoryId;
    private IAppsProvider iAppsProvider;
    /**
     * Makes the first common-app feed win: once set, onCommonApplications and onMainApplications
     * ignore further data until onFinishClick resets it.
     */
    private boolean initFlag;

    //tablayout未加载完时ivMore为不可见，tablayout加载完后判断tablayout的宽度是否大于屏幕宽度
    private ViewTreeObserver.OnDrawListener onTabMenuDrawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            // Sums the measured widths of the tab custom views; every tab built in onCategoryMenus
            // has one, so getCustomView() is not null here.
            int width = 0;
            for (int i = 0; i < tabMenu.getTabCount(); i++) {
                width += tabMenu.getTabAt(i).getCustomView().getMeasuredWidth();
            }
            int finalWidth = width;
            // Removing an OnDrawListener while onDraw is being dispatched throws
            // IllegalStateException, so the check and the removal are posted to run after the draw
            // pass.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The more arrow appears only when the tabs together are wider than the
                    // screen, e.g. 6 tabs of 200px on a 1080px screen give 1200 > 1080.
                    if (finalWidth > DeviceUtil.getScreenSize().x) {
                        ivMore.setVisibility(View.VISIBLE);
                    } else {
                        ivMore.setVisibility(View.GONE);
                    }
                    tabMenu.getViewTreeObserver().removeOnDrawListener(onTabMenuDrawListener);
                }
            });

        }
    };

    /**
     * Title and blank rows take all 5 columns, app rows take 1, so a category of 7 apps lays out
     * as a full-width title followed by rows of 5 and 2.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if ("application_category_title".equals(mApplications.get(position).getMenuType())
                    || "application_blank".equals(mApplications.get(position).getMenuType())) {
                return 5;
            }
            return 1;
        }

    };

    /**
     * The switch state is stored per user under "sp_app_multi_page" plus mUserId, and each change
     * is broadcast as a MultiPageEvent.
     */
    private SwitchView.OnStateChangedListener multiPageChangeListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            SPConfig.putBoolean("sp_app_multi_page" + mUserId, true);
            view.setOpened(true);
            MultiPageEvent event = new MultiPageEvent();
            event.open = true;
            RxBus.get().post(event);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            view.setOpened(false);
            SPConfig.putBoolean("sp_app_multi_page" + mUserId, false);
            MultiPageEvent event = new MultiPageEvent();
            event.open = false;
            RxBus.get().post(event);
        }
    };

    /**
     * Maps tab index to the adapter row where that category starts; tab 0 always maps to row 0
     * because the first category has no title row.
     */
    private HashMap<Integer, Integer> titlePosition = new HashMap<>();

    private OnItemClickListener onCommonAppItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Guards against a click position outside the common list, for example when a click
            // arrives after a removal has shrunk it.
            if (null != mCommonApplications
                    && mCommonApplications.size() > 0
                    && mCommonApplications.size() > position) {
                // In edit mode a tap removes the app from the common list; otherwise it launches
                // the app.
                if (commonAppAdapter.isEditEnable()) {
                    // 移除
                    if (PAGE_TYPE_MENU.equals(mPageType)
                            && "1".equals(mCommonApplications.get(position).getTopFlag())) {
                        // 菜单页中置顶应用不可移除
                        return;
                    }
                    onCommonAppRemove(position);
                } else {
                    // 打开应用
                    openApplication(mCommonApplications.get(position));
                }
            }
        }
    };

    private OnItemClickListener onAllAppItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // In edit mode a tap adds the tapped app to the common list, but onCommonAppAdd does
            // so only when its status is "application_status_add".
            if (mAdapter.isEditEnable()) {
                // 添加
                if (PAGE_TYPE_MENU.equals(mPageType)
                        && "1".equals(mApplications.get(position).getTopFlag())) {
                    // 菜单页中置顶应用不可添加
                    return;
                }
                onCommonAppAdd(position);
            } else {
                openApplication(mApplications.get(position));
            }
        }
    };

    /**
     * Scrolls the list to a category when its tab is selected by a tap or by code.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // isMove is true while the user drags or flings, when onScrollListener itself selects
            // tabs; skipping here keeps that selection from starting a competing smooth scroll.
            if (!isMove) {
                int position = getPosition(tab.getPosition());
                moveToPosition(position);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Fires on every layout pass, and onRecyclerViewHeight's notifyDataSetChanged causes
            // another one; comparing with the stored height stops that from looping.
            int height = rcvApps.getMeasuredHeight();
            // RecyclerView高度只有改变才刷新
            if (currentRcvAppHeight != height) {
                // 触发RecyclerView高度改变事件
                currentRcvAppHeight = height;
                onRecyclerViewHeight(true);
            }

        }
    };

    /**
     * Becomes true when a drag starts and false at idle, so it stays true through the fling that
     * follows a drag and stays false during smooth scrolls started by tabs.
     */
    private boolean isMove = false;
    /**
     * Keeps the selected tab in step with hand scrolling by looking at the first visible row.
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
            // Programmatic scrolls from moveToPosition leave isMove false and return here, so the
            // tab the user tapped stays selected.
            if (!isMove) {
                return;
            }
            // When the first visible row is a category title, its tab is found by reverse lookup
            // in titlePosition, e.g. with titlePosition {0:0, 1:3, 2:6} a title at row 6 selects
            // tab 2.
            int firstPos = gridLayoutManager.findFirstVisibleItemPosition();
            if ("application_category_title".equals(mApplications.get(firstPos).getMenuType())) {
                int tabPosition = getTabPosition(firstPos);
                if (tabPosition != tabMenu.getSelectedTabPosition()) {
                    tabMenu.getTabAt(tabPosition).select();
                }
            } else {
                // Rows of the first category have no title, so reaching row 0 is the only way back
                // to tab 0.
                if (firstPos == 0 && tabMenu.getSelectedTabPosition() != 0) {
                    tabMenu.getTabAt(0).select();
                }
            }
        }
    };

    /**
     * Only the page type goes into the argument bundle; the other inputs come through
     * setArguments(String, boolean, IAppsProvider).
     */
    public static AllApplicationFragment newInstance(String type) {
        AllApplicationFragment fragment = new AllApplicationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These values are kept only in fields. They must be set before onBindView, because init
     * passes iAppsProvider to both adapters and onEditClick and onCategoryMenus read simple and
     * anchorCategoryId.
     */
    public void setArguments(String anchorCategoryId, boolean simple, IAppsProvider iAppsProvider) {
        this.anchorCategoryId = anchorCategoryId;
        this.simple = simple;
        this.iAppsProvider = iAppsProvider;
    }

    @Override
    protected Object setLayout() {
        return com.zennomex.applicationsb.R.layout.app_fragment_all_application;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters: mPageType must be read before anything compares it, and init must create
        // the adapters before the activity's initData runs.
        readArguments();
        init();
        if (getActivity() != null) {
            ((ApplicationActivity2) getActivity()).initData();
        }
        llSearch.setOnClickListener(view -> onSearchClick(view));
        // Update events are delivered on the main thread because the handler changes adapters and
        // views.
        compositeDisposable.add(RxBus.get().register(UpdateCommonAppEvent.class, AndroidSchedulers.mainThread(),
                event -> onUpdateCommonAppEvent(event)));
        // The draw listener measures the tabs once they have been drawn and then removes itself.
        tabMenu.getViewTreeObserver().addOnDrawListener(onTabMenuDrawListener);
    }

    @OnClick(R2.id.iv_more)
    public void onTabMoreClick() {
        int tabPosition = tabMenu.getSelectedTabPosition();
        if (tabMenu.getTabCount() - 1 > tabPosition) {
            tabMenu.getTabAt(tabPosition + 1).select();
        }
    }

    private void onUpdateCommonAppEvent(UpdateCommonAppEvent event) {
        // Area-menu pages handle only events marked fromArea, and all other page types handle only
        // the others, so one search edit updates just the matching page.
        if (event.fromArea && !mPageType.equals(PAGE_TYPE_AREA_MENU)) {
            return;
        }
        if (!event.fromArea && mPageType.equals(PAGE_TYPE_AREA_MENU)) {
            return;
        }
        if (event.operation == AppSearchAdapter.OPERATION_REMOVE) {
            // Removal is located by menuId in the common list and addition by menuId in the
            // all-apps list; a result below 0 means the app is not on this page and the event is
            // ignored.
            int position = commonAppAdapter.getPositionByMenuId(event.menuId);
            if (position >= 0) {
                onCommonAppRemove(position);
            }
        } else if (event.operation == AppSearchAdapter.OPERATION_ADD) {
            int position = mAdapter.getPositionByMenuId(event.menuId);
            if (position >= 0) {
                onCommonAppAdd(position);
            }
        }
    }

    /**
     * Passes the current edit state, the common list and whether this is the area page, so the
     * search screen can act the same way and report back through UpdateCommonAppEvent.
     */
    private void onSearchClick(View v) {
        // 搜索页
        AppSearchActivity.startActivity(getActivity(), mAdapter.isEditEnable(), mCommonApplications,
                PAGE_TYPE_AREA_MENU.equals(mPageType));
    }


    private void readArguments() {
        mPageType = getArguments().getString(TYPE);
    }

    public void onEditClick() {
        // Expands the app bar so the common-app grid is in view while editing.
        appBarLayout.setExpanded(true, true);
        commonAppItemTouchCallback.setLongPressDragEnabled(true);
        commonAppAdapter.setEditEnable(true, PAGE_TYPE_MENU.equals(mPageType));
        mAdapter.setEditEnable(true, false);

        // The multi-page switch row is shown only for full pages that are not area pages.
        if (!simple && !PAGE_TYPE_AREA_MENU.equals(mPageType)) {
            rltSwitch.setVisibility(View.VISIBLE);
        }
    }

    public void onFinishClick() {
        // Clearing initFlag lets the next common-app feed from the activity replace the edited
        // list.
        initFlag = false;
        commonAppItemTouchCallback.setLongPressDragEnabled(false);
        rltSwitch.setVisibility(View.GONE);
        commonAppAdapter.setEditEnable(false, PAGE_TYPE_MENU.equals(mPageType));
        mAdapter.setEditEnable(false, false);

        // 恢复折叠栏的滚动标志
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ctllBar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        ctllBar.setLayoutParams(params);
        // Only the visible page hands its list to the activity, so hidden pages finishing edit do
        // not report their lists too.
        if (isSupportVisible()) {
            sortMenuList(mCommonApplications);
        }
    }

    private void sortMenuList(ArrayList<Application> mCommonApplications) {

        if (getActivity() != null) {
            ApplicationActivity2 activity = (ApplicationActivity2) getActivity();
            if (activity != null) {
                // Menu pages use the activity's sortMenuList and all other page types use
                // sortMainMenuList.
                if (mPageType.equals(PAGE_TYPE_MENU)) {
                    activity.sortMenuList(mCommonApplications);
                } else {
                    activity.sortMainMenuList(mCommonApplications);
                }
            }
        }
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        // Download progress is pushed to both adapters because the same app can appear in both
        // grids.
        super.onDownloadUpdate(event);
        mAdapter.updateStatus(event);
        commonAppAdapter.updateStatus(event);
    }

    private void init() {
        // The user id read here becomes part of the multi-page preference key, so it must be set
        // before the switch is restored below.
        mUserId = SPConfig.getString("sp_userid", "");
        mAdapter = new ApplicationAdapter(getContext(), mApplications, iAppsProvider);
        mAdapter.setAppManager(this);
        gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        rcvApps.setLayoutManager(gridLayoutManager);
        rcvApps.setAdapter(mAdapter);
        tabMenu.addOnTabSelectedListener(tabSelectedListener);
        // The global layout listener is what first records the list height that
        // onRecyclerViewHeight needs for the blank row.
        rcvApps.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        rcvApps.addOnScrollListener(onScrollListener);
        multiPageSwitch.setOnStateChangedListener(multiPageChangeListener);

        // SNAP_TO_START aligns the target row with the top of the list, so a category's title row
        // lands at the top.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        mAdapter.setOnItemClickListener(onAllAppItemClick);

        // 常用应用
        commonAppAdapter = new CommonAppAdapter(getContext(), mCommonApplications, iAppsProvider);
        commonAppAdapter.setAppManager(this);
        commonGridLayoutManager = new GridLayoutManager(getContext(), 5);
        rcvCommonApps.setLayoutManager(commonGridLayoutManager);
        rcvCommonApps.setAdapter(commonAppAdapter);
        // 拖动,删除排序动画
        commonAppItemTouchCallback = new CommonAppItemTouchCallback(commonAppAdapter);
        new ItemTouchHelper(commonAppItemTouchCallback).attachToRecyclerView(rcvCommonApps);
        commonAppAdapter.setOnItemClickListener(onCommonAppItemClick);

        // Restores the per-user multi-page state without calling the listener, so no
        // MultiPageEvent is posted at start-up.
        boolean multiPageOpened = SPConfig.getBoolean("sp_app_multi_page" + mUserId, false);
        multiPageSwitch.setOpened(multiPageOpened);
        // A different empty-state image is used when the global empty-state config is not the
        // default.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
    }

    public void onCommonApplications(ArrayList<Application> applications) {
        // Area pages never accept this feed. The list is filled from clones of the input, and
        // every entry is marked "application_status_sub", the status the common grid uses for
        // removable apps.
        if (!initFlag && !PAGE_TYPE_AREA_MENU.equals(mPageType)) {
            //第一次初始化
            initFlag = true;
            mCommonApplications.clear();
            mCommonApplications.addAll(cloneList(applications));
            for (Application application : mCommonApplications) {
                application.setStatus("application_status_sub");
            }
            commonAppAdapter.notifyDataSetChanged();
        }
    }

    public void onMainApplications(ArrayList<Application> applications) {
        // Mirror of onCommonApplications for the main feed: menu pages never accept it, and area
        // pages take their common list only from here.
        if (!this.initFlag && !PAGE_TYPE_MENU.equals(this.mPageType)) {
            this.initFlag = true;
            this.mCommonApplications.clear();
            this.mCommonApplications.addAll(this.cloneList(applications));
            Iterator<Application> iterator = this.mCommonApplications.iterator();

            while (iterator.hasNext()) {
                Application application = iterator.next();
                application.setStatus("application_status_sub");
            }
            commonAppAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Unread info is forwarded to whichever adapters exist, so calls that arrive before init are
     * ignored.
     */
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        if (mAdapter != null) {
            mAdapter.onMenuUnReadInfos(menuUnReadInfos);
        }
        if (commonAppAdapter != null) {
            commonAppAdapter.onMenuUnReadInfos(menuUnReadInfos);
        }
    }

    //过滤集团菜单分类列表，用于地区菜单页面展示，地区和集团菜单的交叉集（从全量菜单归属于地区菜单的菜单）
    private void filterCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
        // Works in place on the given list. For example, a category whose apps have area flags "1"
        // and "0" keeps only the first app, and a category with no app flagged "1" is dropped
        // whole.
        Iterator<Menus.CategoryMenus> iterator = categoryMenus.iterator();
        while (iterator.hasNext()) {
            Menus.CategoryMenus categoryMenu = iterator.next();
            // 不包括地区菜单的分类去除
            if (!hasAreaMenu(categoryMenu.getMenuVersionDTOList())) {
                iterator.remove();
                continue;
            }
            Iterator<Application> applicationIterator = categoryMenu.getMenuVersionDTOList().iterator();
            while (applicationIterator.hasNext()) {
                Application application = applicationIterator.next();
                // 不包括地区菜单的子菜单去除
                if (!"1".equals(application.getAreaMenuFlag())) {
                    applicationIterator.remove();
                }
            }
        }
    }

    /**
     * True as soon as any app has area flag "1"; an empty list gives false.
     */
    private boolean hasAreaMenu(ArrayList<Application> applications) {
        for (Application application : applications) {
            if ("1".equals(application.getAreaMenuFlag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理
     *
     * @param categoryMenus 菜单
     */
    public ArrayList<Application> dealCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
        // Rebuilds the flat adapter list: apps of category 0, then for each later category a title
        // row followed by its apps. titlePosition is filled as a side effect, and getTabPosition
        // and getPosition depend on it. Keys from an earlier, larger menu are cleared first.
        if (PAGE_TYPE_AREA_MENU.equals(mPageType)) {
            // On area pages the given list is itself filtered, so the caller's categories change
            // before flattening.
            filterCategoryMenus(categoryMenus);
        }
        ArrayList<Application> applications = new ArrayList<>();
        // Clearing first drops keys left by an earlier, larger menu; tab 0 always starts at row 0.
        titlePosition.clear();
        titlePosition.put(0, 0);
        for (int i = 0; i < categoryMenus.size(); i++) {
            if (i != 0) {
                // 标题
                Application title = new Application();
                title.setMenuName(categoryMenus.get(i).getCategoryName());
                title.setMenuType("application_category_title");
                applications.add(title);
                // Example: categories of 3, 2 and 4 apps give apps at rows 0-2, title 1 at row 3,
                // apps at 4-5, title 2 at row 6 and apps at 7-10, so titlePosition becomes {0:0,
                // 1:3, 2:6}.
                titlePosition.put(i, applications.size() - 1);
            }
            applications.addAll(categoryMenus.get(i).getMenuVersionDTOList());
        }
        return applications;
    }

    // 复制CategoryMenus，应用列表逐个clone
    private Menus.CategoryMenus newCategoryMenu(Menus.CategoryMenus categoryMenu) {
        // Copies id, tenant, name and icon and fills the app list with clone() results, so later
        // sorting, filtering and status changes work on the new lists and not on the caller's
        // lists.
        Menus.CategoryMenus mCategoryMenu = new Menus.CategoryMenus();
        mCategoryMenu.setCategoryId(categoryMenu.getCategoryId());
        mCategoryMenu.setTenantId(categoryMenu.getTenantId());
        mCategoryMenu.setCategoryName(categoryMenu.getCategoryName());
        mCategoryMenu.setCategoryIcon(categoryMenu.getCategoryIcon());
        mCategoryMenu.setMenuVersionDTOList(cloneList(categoryMenu.getMenuVersionDTOList()));
        return mCategoryMenu;
    }

    /**
     * 应用集合clone
     *
     * @param applications 应用集合
     */
    private ArrayList<Application> cloneList(ArrayList<Application> applications) {
        // Each element is replaced by its clone(), and the order is kept.
        ArrayList<Application> mApplications = new ArrayList<>();
        for (Application application : applications) {
            mApplications.add(application.clone());
        }
        return mApplications;
    }

    /**
     * 集合copy
     *
     * @param categoryMenus  数据
     * @param mCategoryMenus 需要拷贝的数据
     */
    private void copyList(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Menus.CategoryMenus> mCategoryMenus) {
        // Appends to categoryMenus (the target), reading from mCategoryMenus (the source), one new
        // category for each source category.
        for (Menus.CategoryMenus categoryMenu : mCategoryMenus) {
            categoryMenus.add(newCategoryMenu(categoryMenu));
        }
    }

    /**
     * 集合排序
     *
     * @param mCategoryMenus
     */
    private void sortAppList(ArrayList<Menus.CategoryMenus> mCategoryMenus, ArrayList<Application> mCommonApplications) {
        // A null list means nothing to sort; categories with a null app list are skipped below.
        if (mCategoryMenus == null) return;
        // 排序分类
        Collections.sort(mCategoryMenus, (categoryMenus, t1) -> {
            if (categoryMenus.getCategorySeq() > t1.getCategorySeq()) {
                return 1;
            } else if (categoryMenus.getCategorySeq() < t1.getCategorySeq()) {
                return -1;
            } else {
                return 0;
            }
        });
        // 排序应用菜单
        for (Menus.CategoryMenus menus : mCategoryMenus) {
            if (menus.getMenuVersionDTOList() != null) {
                // Within each category, apps are sorted ascending by getMenuSeq, with the same
                // stable handling of ties.
                Collections.sort(menus.getMenuVersionDTOList(), (application, t1) -> {
                    if (application.getMenuSeq() > t1.getMenuSeq()) {
                        return 1;
                    } else if (application.getMenuSeq() < t1.getMenuSeq()) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
            }
        }
    }

    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> mCommonApplications) {
        // Works on clones, so sorting, area filtering and status changes never touch the caller's
        // categories.
        ArrayList<Menus.CategoryMenus> mCategoryMenus = new ArrayList<>();
        copyList(mCategoryMenus, categoryMenus);
        sortAppList(mCategoryMenus, mCommonApplications);
        ArrayList<Application> applicationDTOS = new ArrayList<>(dealCategoryMenus(mCategoryMenus));
        this.mCategoryMenus = mCategoryMenus;
        // Tabs are rebuilt from scratch, one for each category in the same order as the title
        // rows, so tab index i matches titlePosition key i; tab 0 is drawn in its selected style.
        tabMenu.removeAllTabs();
        mApplications.clear();
        for (int i = 0; i < mCategoryMenus.size(); i++) {
            TabLayout.Tab tab =
                    tabMenu.newTab().setCustomView(getCustomView(i, i == 0,
                            mCategoryMenus.get(i).getCategoryName()));
            // The category id is kept as the tab tag.
            tab.setTag(mCategoryMenus.get(i).getCategoryId());
            tabMenu.addTab(tab);
        }
        // Attaches the listener that switches tab styling between the selected and unselected
        // looks.
        tabMenu.addOnTabSelectedListener(onTabSelectedListener);
        mApplications.addAll(applicationDTOS);

        // Apps already in the common list (matched by menuId) get "application_status_none" and
        // all others get "application_status_add", which is the status onCommonAppAdd requires.
        for (Application application : mApplications) {
            if (isCommonApplication(application)) {
                application.setStatus("application_status_none");
            } else {
                application.setStatus("application_status_add");
            }
        }
        // The trailing blank row spans the full width; its height is set by onRecyclerViewHeight
        // so the last category can still scroll up to the top.
        Application application = new Application();
        application.setMenuType("application_blank");
        mApplications.add(application);
        // The height is known only after a first layout; the notify is skipped because
        // notifyDataSetChanged follows right away.
        if (currentRcvAppHeight != 0) {
            onRecyclerViewHeight(false);
        }
        mAdapter.notifyDataSetChanged();

        // 定位到指定分类
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(anchorCategoryId)) {
                    int position = getPositionByCategoryId(mCategoryMenus);
                    // getPositionByCategoryId returns 0 for "all" or an unknown id, so a stale
                    // anchor falls back to the first category.
                    if (position < tabMenu.getTabCount()) {
                        tabMenu.getTabAt(position).select();
                    }
                    appBarLayout.setExpanded(false, false);
                }
            }
        });
    }


    /**
     * Looks for anchorCategoryId among category ids in the sorted order and returns the index of
     * the first match, or 0.
     */
    private int getPositionByCategoryId(ArrayList<Menus.CategoryMenus> mCategoryMenus) {
        if ("all".equals(anchorCategoryId)) {
            return 0;
        }
        for (int i = 0; i < mCategoryMenus.size(); i++) {
            if (anchorCategoryId.equals(mCategoryMenus.get(i).getCategoryId())) {
                return i;
            }
        }
        return 0;
    }

    private void onRecyclerViewHeight(boolean notify) {
        // Only the last category matters: the blank row must fill what remains below it so its
        // title can reach the top of the list.
        if (mCategoryMenus != null && mCategoryMenus.size() > 0) {
            // 获取最后一个菜单分类，用于计算RecyclerView包裹内容
            ArrayList<Application> categoryMenus = mCategoryMenus.get(mCategoryMenus.size() - 1).getMenuVersionDTOList();
            // Rows are counted by rounding up over 5 columns, e.g. 7 apps give 7 / 5 = 1 plus 1
            // for the remainder 2, so 2 rows.
            int rowCount = categoryMenus.size() / 5 + ((categoryMenus.size() % 5) > 0 ? 1 : 0);
            // 内容高度
            int contentHeight = (int) (getResources().getDimension(com.zennomex.applicationsb.R.dimen.dp_40)
                    + rowCount * getResources().getDimension(com.zennomex.applicationsb.R.dimen.dp_74));
            // The space taken by the last block is dp_40 for its title plus dp_74 for each row.
            // The blank row gets the rest of the list height, or 0 when that block is already as
            // tall as the list.
            mAdapter.setBlankHeight(currentRcvAppHeight - contentHeight > 0 ? currentRcvAppHeight - contentHeight : 0);
            if (notify) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 是否是常用应用
     *
     * @param mApplication
     */
    private boolean isCommonApplication(Application mApplication) {
        // Matched by menuId only; entries in the common list with a null menuId never match.
        for (Application application : mCommonApplications) {
            if (application.getMenuId() != null && application.getMenuId().equals(mApplication.getMenuId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取自定义View
     *
     * @param isSelected 是否选中
     */
    public View getCustomView(int position, boolean isSelected, String title) {
        // Inflated without a parent and styled the same way onTabSelectedListener does, so the tab
        // built selected looks the same as one selected later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_custom_pager_nav, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        View navBar = view.findViewById(R.id.nav_bar);
        tvTitle.setText(title);
        if (isSelected) {
            tvTitle.setTextSize(18);
            tvTitle.setTextColor(Utils.getColorAttr(getContext(),
                    com.zennomex.applicationsb.R.attr.global_title_text_color, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            navBar.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextSize(14);
            tvTitle.setTextColor(Utils.getColorAttr(getContext(),
                    com.zennomex.applicationsb.R.attr.global_prompt_text_color, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            navBar.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Maintenance info is looked up by menu id in the AppCenter singleton.
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    @Override
    public boolean needUpdate(Application application) {
        return super.needUpdate(application);
    }

    @Override
    public boolean isNewApp(Application application) {
        return super.isNewApp(application);
    }

    private void onCommonAppRemove(int position) {
        // Ignores positions past the end of the list, which can come from a stale event.
        if (position >= mCommonApplications.size()) {
            return;
        }
        // Every all-apps row with the same menuId is made addable again before the entry is
        // removed, including rows in more than one category.
        changeAllAppStatusToAdd(mCommonApplications.get(position));

        mCommonApplications.remove(position);
        commonAppAdapter.notifyItemRemoved(position);
        // Rebinds the rows that shifted up, e.g. removing index 2 from 6 items leaves 5 and
        // rebinds the range starting at 2 with count 3.
        commonAppAdapter.notifyItemRangeChanged(position, mCommonApplications.size() - position);
    }

    /**
     * 添加到常用应用
     *
     * @param position
     */
    private void onCommonAppAdd(int position) {
        // Only rows marked "application_status_add" can be added, so a second tap on an app
        // already added does nothing.
        if ("application_status_add".equals(mApplications.get(position).getStatus())) {
            changeAllAppStatusToNone(position);

            // A clone marked "application_status_sub" is what goes into the common list, so its
            // status stays apart from the all-apps row.
            Application application = mApplications.get(position).clone();
            application.setStatus("application_status_sub");
            mCommonApplications.add(application);
            commonAppAdapter.notifyItemInserted(mCommonApplications.size() - 1);
        }
    }

    /**
     * 从常用应用删除后——》所有应用状态改为“可添加”
     *
     * @param application
     */
    private void changeAllAppStatusToAdd(Application application) {
        // Checks every row, because one app can appear under more than one category.
        for (int i = 0; i < mApplications.size(); i++) {
            Application mApplication = mApplications.get(i);
            if (application.getMenuId() != null && application.getMenuId().equals(mApplication.getMenuId())) {
                mApplication.setStatus("application_status_add");
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 添加到常用应用后——》所有应用状态改为”不可添加“
     *
     * @param position
     */
    private void changeAllAppStatusToNone(int position) {
        // Changes only the row at the given position to "application_status_none" and refreshes
        // it.
        Application application = mApplications.get(position);
        application.setStatus("application_status_none");
        mAdapter.notifyItemChanged(position);
    }


    /**
     * Reverse lookup from adapter row to tab index. Returns 0 when the row starts no category,
     * which also matches tab 0, whose start row is always 0.
     */
    public int getTabPosition(int position) {
        Set<Integer> keys = titlePosition.keySet();
        for (int key : keys) {
            if (titlePosition.get(key) == position) {
                return key;
            }
        }
        return 0;
    }

    /**
     * Start row of a category's block, as written by dealCategoryMenus for every tab index from 0
     * up to the category count minus 1.
     */
    public int getPosition(int tabPosition) {
        return titlePosition.get(tabPosition);
    }

    /**
     * 移动到指定位置
     *
     * @param position
     */
    private void moveToPosition(int position) {
        // Uses the shared scroller, whose snap setting puts the target row at the top.
        smoothScroller.setTargetPosition(position);
        gridLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Public listener that only restyles tab titles: bold, 18sp and underline bar for the selected
     * tab, normal, 14sp and no bar for the others.
     */
    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // 选中加粗
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(R.id.tv_title);
                View navBar = customView.findViewById(R.id.nav_bar);
                textView.setTextColor(Utils.getColorAttr(getContext(),
                        com.zennomex.applicationsb.R.attr.global_title_text_color, false));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(18);
                navBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(R.id.tv_title);
                View navBar = customView.findViewById(R.id.nav_bar);
                textView.setTextColor(Utils.getColorAttr(getContext(),
                        com.zennomex.applicationsb.R.attr.global_prompt_text_color, false));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextSize(14);
                navBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onDestroyView() {
        // Clearing disposes the RxBus subscription so update events no longer reach the destroyed
        // views, and keeps the container usable if the view is bound again.
        compositeDisposable.clear();
        super.onDestroyView();
    }
}
