/*
 * Shows a tenant's QR codes as swipeable pages under a tab strip. The tenant id comes from the
 * launching intent. onBindView reads it, builds the pager adapter over mQRCodes, and then asks the
 * presenter for the codes. The presenter answers through onQRCodeInfos, which fills the list,
 * refreshes the adapter and gives every tab the adapter's custom view. The adapter must exist
 * before that callback runs, because the callback calls notifyDataSetChanged on it.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.QRCodePagerAdapter;
import com.zennomex.contacts.presenter.QRCodeActPresenter;

import java.util.ArrayList;

public class MyQRCodeActivity extends BaseActivity<QRCodeActPresenter, IMyQRCodeActivity> implements IMyQRCodeActivity {

    @BindView(R2.id.tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.v_pager)
    ViewPager viewPager;

    public static final String TENANT_ID = "TENANT_ID";

    /**
     * This list is handed to the adapter in init and later filled in place by onQRCodeInfos, so it
     * is never reassigned.
     */
    private ArrayList<QRCodeInfo> mQRCodes = new ArrayList<>();

    private QRCodePagerAdapter mCodePageAdapter;

    private String mTenantId;

    public static void startActivity(Activity activity, String tenantId) {
        Intent intent = new Intent(activity, MyQRCodeActivity.class);
        intent.putExtra(MyQRCodeActivity.TENANT_ID, tenantId);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_qrcode;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run first, because init passes mTenantId to the adapter and the
        // presenter request below uses it as well.
        readIntent(getIntent());
        init();
        getPresenter().getQRCodes(mTenantId);
    }

    @Override
    protected QRCodeActPresenter createPresenter() {
        return new QRCodeActPresenter();
    }

    @Override
    protected IMyQRCodeActivity createView() {
        return this;
    }

    private void init() {
        mCodePageAdapter = new QRCodePagerAdapter(this, getSupportFragmentManager(), mQRCodes, mTenantId);
        viewPager.setAdapter(mCodePageAdapter);
        tabMenu.setupWithViewPager(viewPager);
    }

    private void readIntent(Intent intent) {
        this.mTenantId = intent.getStringExtra(TENANT_ID);
    }

    @Override
    public void onQRCodeInfos(boolean success, ArrayList<QRCodeInfo> data, String msg) {
        if (success) {
            // With three or fewer codes the tabs use fixed mode. Above three, the tab mode set by
            // the layout is kept.
            if (data.size() <= 3) {
                tabMenu.setTabMode(TabLayout.MODE_FIXED);
            }
            mQRCodes.addAll(data);
            mCodePageAdapter.notifyDataSetChanged();
            // The custom views are installed after notifyDataSetChanged, because
            // setupWithViewPager rebuilds the tabs from the adapter and so getTabCount already
            // matches the new data. Only index 0 is built in the selected state.
            for (int i = 0, count = tabMenu.getTabCount(); i < count; i++) {
                tabMenu.getTabAt(i).setCustomView(mCodePageAdapter.getCustomView(i, i == 0, R.color.global_system_color));
            }
            // With exactly one code, nav_bar is hidden inside the first tab's custom view.
            if (data.size() == 1){
                tabMenu.getTabAt(0).getCustomView().findViewById(com.zennomex.baselibrary.R.id.nav_bar).setVisibility(View.GONE);
            }
            tabMenu.addOnTabSelectedListener(mCodePageAdapter.onTabSelectedListener);
        } else {
            Toast(msg);
        }
    }
}
