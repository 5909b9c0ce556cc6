/*
 * Displays applications in a RecyclerView grid and opens the one the user taps. An optional
 * LayoutConfig passed through newInstance sets the column count and, for vertical orientation,
 * adds column spacing. init hands the list mApplications to the adapter once; onApplicationUpdate
 * then refreshes that same list in place. The list is saved and restored across recreation under
 * the key APPLIST. Lookups of the full app list and of maintenance info go to the AppCenter
 * singleton.
 */
package com.zennomex.applicationsb.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.R2;
import com.zennomex.applicationsb.activity.ApplicationActivity;
import com.zennomex.applicationsb.adapter.ApplicationAdapter;
import com.zennomex.applicationsb.callback.IApp;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.applicationsb.widget.CommonAppView;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Description： 应用列表
 */

public class CommonAppFragment extends BaseAppFragment implements IApp {

    public static final String COMMON_APPS = "common_apps";
    private static final String TAG = "CommonAppFragment";
    private ArrayList<Application> mApplications = new ArrayList<>();
    private ApplicationAdapter mApplicationAdapter;
    private static final String MARGIN_10 = "10";
    private static final String MARGIN_15 = "15";
    private static final String LAYOUT_CONFIG = "LAYOUT_CONFIG";
    private CommonAppView.LayoutConfig mLayoutConfig;
    /**
     * This is static, so a column count read from one instance's config also applies to later
     * instances created without a config.
     */
    private static int LINE_NUM = 5;

    public static CommonAppFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Arguments are set only when config is non-null, so a fragment from newInstance() has no
     * arguments and keeps the defaults.
     */
    public static CommonAppFragment newInstance(CommonAppView.LayoutConfig config) {
        CommonAppFragment fragment = new CommonAppFragment();
        if (config != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(LAYOUT_CONFIG, config);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments and any saved list are read before init, which builds the adapter from
        // mLayoutConfig and mApplications.
        readArguments(getArguments());
        if (savedInstanceState != null) {
            // Replaces the initial empty list with the saved one, so the adapter created in init
            // shows the saved list.
            mApplications = savedInstanceState.getParcelableArrayList("APPLIST");
        }
        init();
    }

    private void readArguments(Bundle bundle) {
        if (null != bundle) {
            mLayoutConfig = bundle.getParcelable(LAYOUT_CONFIG);
            // A bundle here comes from newInstance with a non-null config, so mLayoutConfig is set
            // before this call.
            LINE_NUM = mLayoutConfig.getPerLineCount();
        }
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("APPLIST", mApplications);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean needUpdate(Application application) {
        return super.needUpdate(application);
    }

    @Override
    protected boolean hasNewApp() {
        // Returns true at the first application that isNewApp accepts. A null or empty list gives
        // false.
        ArrayList<Application> applications = AppCenter.getInstance().getCurrentAllApplications();
        if (applications == null) {
            return false;
        }
        for (Application application : applications) {
            if (isNewApp(application)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNewApp(Application application) {
        return super.isNewApp(application);
    }

    public void onApplicationUpdate(ArrayList<Application> applications) {
        // Clears and refills the same list object that init gave the adapter instead of assigning
        // a new one. The adapter is notified only if init has already created it.
        mApplications.clear();
        mApplications.addAll(applications);
        if (mApplicationAdapter != null) {
            mApplicationAdapter.notifyDataSetChanged();
        }
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        if (mApplicationAdapter != null) {
            mApplicationAdapter.onMenuUnReadInfos(menuUnReadInfos);
        }
    }

    @Override
    protected void refreshUnReadNum() {
        super.refreshUnReadNum();
        AppCenter.getInstance().getMenuUnReadInfos();
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        // Assumes init has already created the adapter.
        mApplicationAdapter.updateStatus(event);
    }

    /**
     * 初始化控件
     */
    private void init() {
        mApplicationAdapter = new ApplicationAdapter(getContext(), mApplications, mLayoutConfig);
        mApplicationAdapter.setAppManager(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), LINE_NUM);
        // Stable ids are set before setAdapter, because RecyclerView does not allow changing them
        // once the adapter has registered observers.
        mApplicationAdapter.setHasStableIds(true);
        mApplicationAdapter.setOnItemClickListener(onItemClickListener);
        // Spacing is added only for a vertical config, using the 15dp dimension.
        if (mLayoutConfig != null && mLayoutConfig.getOrientation() == LinearLayout.VERTICAL) {
            int margin10 = Utils.getDimen(R.dimen.dp_10);
            int margin15 = Utils.getDimen(R.dimen.dp_15);
            rcvCommonApps.addItemDecoration(new SpaceItemDecoration(margin15));
        }
        rcvCommonApps.setLayoutManager(gridLayoutManager);
        rcvCommonApps.setAdapter(mApplicationAdapter);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Ignores a tap that comes too soon after the previous one.
            if (Utils.isFastClick()) {
                return;
            }
            Application application = mApplications.get(position);
            // The special "more" entry opens ApplicationActivity instead of an application.
            if ("application_type_more".equals(application.getMenuType())) {
                ApplicationActivity.startActivity(getActivity(), true);
            } else {
                openApplication(application);
            }
        }
    };

    @BindView(R2.id.rcv_common_apps)
    RecyclerView rcvCommonApps;

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_common;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Maintenance info is looked up in AppCenter by menu id.
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    /**
     * This fragment uses no presenter and no view interface.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    /**
     * Spaces items in a three-column pattern. Outer edges get the full space and inner edges get
     * half, so neighbouring items end up one full space apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Example with space 30: position 0 gets left 30 and right 15. Position 1 gets 15 and
            // 15. Position 2 gets 15 and 30, and then the pattern repeats.
            if ((parent.getChildLayoutPosition(view) + 1) % 3 == 0) {
                outRect.left = space / 2;
                outRect.right = space;
            } else if ((parent.getChildLayoutPosition(view) + 1) % 3 == 1) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if ((parent.getChildLayoutPosition(view) + 1) % 3 == 2) {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        }
    }

}
