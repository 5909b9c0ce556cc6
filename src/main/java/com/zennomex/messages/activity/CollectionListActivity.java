/*
 * Shows collection pages under tabs. onBindView builds a CollectionPagerAdapter on the support
 * fragment manager, hands it to the ViewPager, and links the TabLayout to the pager. It then
 * replaces each tab's content with a view built by the adapter, and registers the adapter's own
 * tab listener, so the adapter drives both the pages and the tab looks. Both the presenter factory
 * and the view factory return null.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.adapter.CollectionPagerAdapter;

@Route(path = "/msg/collection")
public class CollectionListActivity extends BaseActivity {

    @BindView(R2.id.tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.vp_pager)
    ViewPager viewPager;
    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Opens this screen from the given activity with an Intent that carries no extras.
     */
    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,CollectionListActivity.class));
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_collection;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        pagerAdapter = new CollectionPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, not the pager's default
        // of one.
        viewPager.setOffscreenPageLimit(3);
        // Must follow setAdapter, because the tabs are built from the adapter's pages and the loop
        // below walks those tabs.
        tabMenu.setupWithViewPager(viewPager);
        for (int i = 0; i < tabMenu.getTabCount(); i++) {
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            if (tab != null) {
                // Only index 0 gets true, which matches the page the pager shows first.
                tab.setCustomView(pagerAdapter.getCustomView(i, i == 0, R.color.global_system_color));
            }
        }
        tabMenu.addOnTabSelectedListener(pagerAdapter.onTabSelectedListener);
    }
}
