/*
 * Settings screen with two switches that control app auto-update over Wi-Fi and over the mobile
 * network. Each switch starts from its shared-preference value, and every toggle writes the new
 * state back at once. No presenter or view contract is used: the switch listeners drive the whole
 * screen.
 */
package com.zennomex.applicationsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;

public class AppDownloadSetActivity extends BaseActivity {
    /**
     * Opens the screen with no extras, because all of its state comes from preferences.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AppDownloadSetActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R2.id.switch_wifi)
    SwitchView switchWifi;
    @BindView(R2.id.switch_g)
    SwitchView switchG;

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_download_set;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // The defaults apply until a value is first stored: Wi-Fi updates are on and
        // mobile-network updates are off. Renaming a key makes earlier saved choices unreadable,
        // so they fall back to these defaults.
        boolean wifiOpened = SPConfig.getBoolean("sp_app_auto_update_when_wifi", true);
        boolean gOpened = SPConfig.getBoolean("sp_app_auto_update_when_g", false);
        switchWifi.setOpened(wifiOpened);
        switchG.setOpened(gOpened);
        // Each callback saves the preference first and then sets the switch's displayed state to
        // the same value.
        switchWifi.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_wifi", true);
                switchWifi.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_wifi", false);
                switchWifi.setOpened(false);
            }
        });
        switchG.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_g", true);
                switchG.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_g", false);
                switchG.setOpened(false);
            }
        });
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter exists for this screen, and createView below likewise returns null.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
