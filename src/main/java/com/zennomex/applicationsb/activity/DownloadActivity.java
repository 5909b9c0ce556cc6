/*
 * Shows downloadable applications in tabbed pages and refreshes them when download events arrive.
 * onBindView reads the requested page code and colour from the intent and starts the presenter.
 * The presenter answers with onPageApplications, which builds the ViewPager and its tabs and jumps
 * to the requested page. An RxBus subscription on the main thread asks the presenter to reload the
 * cache list for two event statuses. onDestroy clears that subscription.
 */
package com.zennomex.applicationsb.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.adapter.DownloadPagerAdapter;
import com.zennomex.applicationsb.presenter.DownloadActPresenter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.PageApplications;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 离线下载管理界面
 */

@Route(path = "/apps/downloadactivity")
public class DownloadActivity extends BaseActivity<DownloadActPresenter, IDownloadActivity> implements IDownloadActivity {

    private static final String TAG = "DownloadActivity";

    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.tab_menu)
    TabLayout tabMenu;
    @BindView(R.id.header_bar)
    HeaderBar headerBar;

    private DownloadPagerAdapter pagerAdapter;
    private String pageCode;
    private int pageColor;
    /**
     * Holds the RxBus subscription so that onDestroy can stop event delivery.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * pageCode picks the tab opened first and pageColor styles the pages and tabs. Both are read
     * back by readIntent.
     */
    public static void startActivity(Activity context, String pageCode, int pageColor) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("PAGE_CODE", pageCode);
        intent.putExtra("PAGE_COLOR", pageColor);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_download;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // The intent must be read before the presenter starts, because onPageApplications uses
        // pageCode and pageColor.
        readIntent();
        getPresenter().init();
        headerBar.setIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDownloadSetActivity.startActivity(DownloadActivity.this);
            }
        });

        // Events are delivered on the main thread, so onDownloadUpdate can call the presenter and
        // touch views directly.
        Disposable dis = RxBus.get().register(AppDownloadEvent.class,
                AndroidSchedulers.mainThread(), new Consumer<AppDownloadEvent>() {
                    @Override
                    public void accept(AppDownloadEvent appDownloadEvent) throws Exception {
                        onDownloadUpdate(appDownloadEvent);
                    }
                });
        compositeDisposable.add(dis);
    }

    private void readIntent() {
        pageCode = getIntent().getStringExtra("PAGE_CODE");
        // If the colour extra is absent, pageColor is 0.
        pageColor = getIntent().getIntExtra("PAGE_COLOR", 0);
    }

    private void onDownloadUpdate(AppDownloadEvent event) {
        // Events with any status other than 2 or 4 are ignored.
        if (event.getStatus() == 2
                || event.getStatus() == 4) { //只有这两种状态需要刷新下载列表
            getPresenter().initAppCacheList();
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    public TApplication getCacheApplicationByMenuId(String menuId) {
        return getPresenter().getCacheApplicationByMenuId(menuId);
    }

    @Override
    protected DownloadActPresenter createPresenter() {
        return new DownloadActPresenter();
    }

    @Override
    protected IDownloadActivity createView() {
        return this;
    }

    @Override
    public void onPageApplications(ArrayList<PageApplications> pageApplications) {
        pagerAdapter = new DownloadPagerAdapter(this, getSupportFragmentManager(),
                pageApplications, pageColor);
        vpPager.setAdapter(pagerAdapter);
        tabMenu.setupWithViewPager(vpPager);

        // 溢出页面数
        vpPager.setOffscreenPageLimit(pageApplications.size());
        // 添加tablayout和ViewPager绑定
        tabMenu.setupWithViewPager(vpPager);

        // The tabs exist only after setupWithViewPager. Tab 0 gets the selected look because the
        // pager starts on page 0.
        for (int i = 0; i < tabMenu.getTabCount(); i++) {
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            tab.setCustomView(pagerAdapter.getCustomView(i, i == 0, pageColor));
        }
        // The listener is added before setCurrentItem, so jumping to the pageCode tab below goes
        // through the adapter's selection handling.
        tabMenu.addOnTabSelectedListener(pagerAdapter.onTabSelectedListener);

        // Without a page code the pager stays on the first page. An unknown code also gives
        // position 0.
        if (pageCode != null) {
            int position = getPageCodePosition(pageApplications);
            vpPager.setCurrentItem(position);
        }

        // With 4 or fewer tabs they share the width in fixed mode. With more tabs the layout's own
        // tab mode stays in effect.
        if (pagerAdapter.getCount() <= 4) {
            tabMenu.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    public String getTabName(String prompt_code) {
        return Utils.getString(prompt_code, getApplicationContext());
    }

    /**
     * Linear search where the first match wins and 0 is the fallback. Callers check that pageCode
     * is not null first.
     */
    private int getPageCodePosition(ArrayList<PageApplications> pageApplications) {
        for (int i = 0; i < pageApplications.size(); i++) {
            if (pageCode.equals(pageApplications.get(i).getPageCode()))
                return i;
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The subscription is cleared before super.onDestroy, so no event reaches the presenter
        // after teardown starts.
        if (compositeDisposable != null)
            compositeDisposable.clear();
        super.onDestroy();
    }
}
