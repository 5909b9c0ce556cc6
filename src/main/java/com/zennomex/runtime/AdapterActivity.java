/*
 * Opens an H5 app page. The intent carries the Application record plus a local path and a config
 * path; these choose the screen orientation, set up the header bar and are handed to a
 * WebViewFragment loaded into the container. After binding, an ad for the app's menu id may appear
 * in a dialog. The user's no-show choice is stored in SPConfig under the ad's UUID so later
 * launches skip it. Cancelling the dialog moves the ad into a small ad inside the fragment.
 */
package com.zennomex.runtime;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.AdsDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.webview.WebActivity;

/**
 * android H5 适配页面
 */

@Route(path = "/runtime/adapter_act")
public class AdapterActivity extends BaseActivity {

    @BindView(R.id.header_bar)
    HeaderBar headerBar;
    @Autowired
    IAppsProvider mAppsProvider;

    private Application mApplication;
    private String mLocalPath;
    private String mConfigPath;
    private WebViewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and intent reading run before super.onCreate, so mAppsProvider and
        // mApplication are already set when the base class starts its own setup.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        //根据app自己的配置横竖屏设置，如果不是pad就强制竖屏
        String direction = mApplication.getDisplayDirection();
        // Example: a null direction on a phone forces portrait, "vertical" forces portrait, and
        // "horizontal" forces landscape. A null direction on a pad, or any other value, requests
        // nothing and keeps the default orientation.
        if (direction == null && !Utils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (direction != null && direction.equals("vertical")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (direction != null && direction.equals("horizontal")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.runtime_activity_adapter;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
        mFragment = WebViewFragment.newInstance(mApplication, mLocalPath, mConfigPath);
        loadRootFragment(R.id.flt_container, mFragment);

        //显示广告弹框
        if (null != mAppsProvider) {
            AppAdsInfo2 appAdsInfo = mAppsProvider.getAppAdsInfo2(mApplication.getMenuId());
            // The stored flag defaults to false, so the ad keeps appearing until the user ticks
            // the dialog's no-show option once.
            if (appAdsInfo != null && !SPConfig.getBoolean(appAdsInfo.getAdUuid(), false)) {
                showAdsDialog(appAdsInfo);
            }
        }
    }

    /**
     * 显示广告弹框
     */
    private void showAdsDialog(AppAdsInfo2 appAdsInfo) {
        new AdsDialog.Builder()
                .setAppAdsInfo(appAdsInfo)
                .setOnDetailListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox state is written back whatever it is, so an unticked box
                        // resets the flag to false.
                        boolean check = ((AdsDialog) dialog).noShowAgain();
                        SPConfig.putBoolean(appAdsInfo.getAdUuid(), check);
                        // Details open in WebActivity only when a redirect URL is present; the
                        // dialog is dismissed either way.
                        if (!StringUtils.isEmpty(appAdsInfo.getRedirectUrl()))
                            WebActivity.startActivity(AdapterActivity.this, appAdsInfo.getRedirectUrl(), true, appAdsInfo.getTitle(), null, null);
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean check = ((AdsDialog) dialog).noShowAgain();
                        SPConfig.putBoolean(appAdsInfo.getAdUuid(), check);
                        // Cancelling keeps the ad reachable by handing it to the fragment as a
                        // small ad.
                        mFragment.showSmallAdsInfo(appAdsInfo);
                        dialog.dismiss();
                    }
                })
                .build(AdapterActivity.this).show();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private void init() {
        // "1" hides the header bar; any other value, including null, shows it.
        headerBar.setVisibility("1".equals(mApplication.getCoverNavBarFlag()) ? View.GONE : View.VISIBLE);
        headerBar.setTitle(mApplication.getMenuName());
    }

    private void readIntent(Intent intent) {
        mApplication = intent.getParcelableExtra("application");
        mLocalPath = intent.getStringExtra("path");
        mConfigPath = intent.getStringExtra("config_path");
    }
}
