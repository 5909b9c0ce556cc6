/*
 * Hosts a pager of application pages. It reads an anchor category id and a simple flag from its
 * launching intent, builds an ApplicationPagerAdapter with the ARouter-injected IAppsProvider, and
 * attaches the adapter to a view pager and tab bar. Presenter callbacks for category menus, common
 * apps, unread info and main apps are forwarded straight to that adapter. Edit and finish clicks
 * switch the toolbar between edit and normal mode and lock or unlock paging. The presenter load
 * waits until initData has been called the number of times the current mode requires.
 */
package com.zennomex.applicationsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.R2;
import com.zennomex.applicationsb.adapter.ApplicationPagerAdapter;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.NoScrollViewPager;

import java.util.ArrayList;

public class ApplicationActivity2 extends BaseApplicationActivity implements IBaseApplicationActivity {

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * Writes the two extras that readIntent reads back under the same keys. When simple is true,
     * the screen shows a plain title instead of tabs.
     */
    public static void startActivity(Activity context, String anchorCategoryId, boolean simple) {
        Intent intent = new Intent(context, ApplicationActivity2.class);
        intent.putExtra(ANCHOR_CATEGORY_ID, anchorCategoryId);
        intent.putExtra(SIMPLE, simple);
        context.startActivity(intent);
    }

    public static final String ANCHOR_CATEGORY_ID = "anchor_category_id";
    public static final String SIMPLE = "simple";
    //主导航栏下的更多应用分类ID
    private String anchorCategoryId;
    /**
     * Read from the SIMPLE extra, defaulting to false. It picks the title-or-tabs layout in init
     * and sets how many initData calls are needed before loading.
     */
    private boolean simple;

    @BindView(R2.id.tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.vp_pager)
    NoScrollViewPager vpPager;

    @BindView(R2.id.iv_close)
    ImageView ivClose;
    @BindView(R2.id.iv_edit)
    ImageView ivEdit;
    @BindView(R2.id.tv_finish)
    TextView tvFinish;
    @BindView(R2.id.tv_close)
    TextView tvClose;
    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_application2;
    }

    /**
     * 路由自动注入
     */
    @Autowired
    IAppsProvider iAppsProvider;

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection runs first so iAppsProvider is set before init hands it to the adapter.
        // readIntent must precede init because init reads simple and anchorCategoryId. Unlike the
        // base class, this method starts no presenter load; loading waits for initData.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        init();
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String id) {
        // Without an injected provider no lookup happens, so null is returned for any id.
        if (iAppsProvider != null) {
            return iAppsProvider.getMaintenanceInfoByMenuId(id);
        }
        return null;
    }

    @Override
    public void sortMenuList(ArrayList<Application> menus) {
        super.sortMenuList(menus);
    }

    /**
     * Public entry to the protected sortMainMenu, which asks the presenter to sort the main
     * navigation menus.
     */
    public void sortMainMenuList(ArrayList<Application> menus) {
        super.sortMainMenu(menus);
    }

    @OnClick(R2.id.iv_edit)
    public void onEditClick() {
        // Enters edit mode: the icon buttons are swapped for their text versions, the adapter is
        // told to edit, and paging is locked.
        ivEdit.setVisibility(View.GONE);
        tvFinish.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        tvClose.setVisibility(View.VISIBLE);

        ((ApplicationPagerAdapter) mPagerAdapter).onEditClick();
        vpPager.setScrollAble(false);
        tvTitle.setText(Utils.getString(R.string.base_edit_common_apps));
    }

    @OnClick({R2.id.iv_close, R2.id.tv_close})
    public void onCloseClick() {
        onBackPressedSupport();
    }

    @OnClick(R2.id.tv_finish)
    public void onFinishClick() {
        // Undoes onEditClick step for step and restores the normal title.
        tvFinish.setVisibility(View.GONE);
        ivEdit.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);

        ((ApplicationPagerAdapter) mPagerAdapter).onFinishClick();
        vpPager.setScrollAble(true);
        tvTitle.setText(Utils.getString(R.string.base_more_application));
    }

    @Override
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> menuList) {
        ((ApplicationPagerAdapter) mPagerAdapter).onCategoryMenus(categoryMenus, menuList);
    }

    @Override
    public void onCommonApplications(ArrayList<Application> menuList) {
        ((ApplicationPagerAdapter) mPagerAdapter).onCommonApplications(menuList);
    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menus) {
        ((ApplicationPagerAdapter) mPagerAdapter).onMenuUnReadInfos(menus);
    }

    @Override
    public void onMainApplications(ArrayList<Application> menuList) {
        ((ApplicationPagerAdapter) mPagerAdapter).onMainApplications(menuList);
    }

    private ApplicationPagerAdapter mPagerAdapter;

    /**
     * Counts initData calls since the last presenter load.
     */
    private int hasInitData = 0;

    public void initData() {
        // Non-simple mode needs two calls before loading and simple mode needs one; the counter
        // then resets to 0. For example, in non-simple mode the first call sets it to 1 and does
        // nothing; the second sets it to 2, resets it to 0 and calls the presenter. In simple mode
        // every call loads.
        hasInitData++;
        if ((!simple && hasInitData == 2) || (simple && hasInitData == 1)) {
            hasInitData = 0;
            getPresenter().initData();
        }
    }

    @Override
    protected void refreshUnReadNum() {
        // After the base refresh, this asks AppCenter for fresh menu unread info.
        super.refreshUnReadNum();
        AppCenter.getInstance().getMenuUnReadInfos();
    }

    private void readIntent(Intent intent) {
        anchorCategoryId = intent.getStringExtra(ANCHOR_CATEGORY_ID);
        // If an extra is missing, the anchor id is null and simple is false.
        simple = intent.getBooleanExtra(SIMPLE, false);
    }

    private void init() {
        // Simple mode shows only the title; otherwise the tab bar takes its place.
        if (simple) {
            tvTitle.setVisibility(View.VISIBLE);
            tabMenu.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            tabMenu.setVisibility(View.VISIBLE);
        }
        mPagerAdapter = new ApplicationPagerAdapter(this, getSupportFragmentManager(), anchorCategoryId, simple, iAppsProvider);

        vpPager.setAdapter(mPagerAdapter);
        tabMenu.setupWithViewPager(vpPager);
        // setupWithViewPager creates the tabs from the adapter's pages, so custom views can only
        // be applied afterwards. The i == 0 argument draws the first tab as selected.
        for (int i = 0; i < tabMenu.getTabCount(); i++) {
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mPagerAdapter.getCustomView(i, i == 0, R.color.global_system_color));
            }
        }
        // The adapter's listener is added last, once the custom tab views exist.
        tabMenu.addOnTabSelectedListener(((ApplicationPagerAdapter) mPagerAdapter).onTabSelectedListener);
    }
}
