/*
 * Drives the account-security page without a presenter. Turning a lock switch on only opens the
 * login module's setup page. The switch's lasting state comes from the per-user SP flags, which
 * refreshLocks reads back each time the page becomes visible, so an abandoned setup leaves the
 * switch off again. Turning a switch off clears its flag at once. The remaining handlers open the
 * change-pattern check, phone binding, third-party binding and device pages, and ask for
 * confirmation before logging the account off.
 */
package com.zennomex.contacts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.BindPhoneActivity;
import com.zennomex.contacts.activity.DeviceManageActivity;

/**
 * 账号与安全：手势和指纹锁的开关、修改手势、更换手机号、第三方账号、登录设备和注销账号。
 * 锁的开关按用户保存在 SP 的 sp_pattern_lock_enable / sp_fingerprint_lock_enable 加 userId 下，
 * 打开时交给登录模块的锁设置页（/login/loginactivity TYPE 3 手势，TYPE 4 指纹）。
 */
public class SafeSettingFragment extends BaseFragment {

    /**
     * These are used in onBindView, so they must be set before it runs.
     */
    SwitchView switchPattern;
    SwitchView switchFingerPrint;
    RelativeLayout rltPattern;
    RelativeLayout rltFingerprint;
    RelativeLayout rltUpdatePattern;
    RelativeLayout rltBindPhone;
    RelativeLayout rltBindThird;

    /**
     * Suffix for the per-user lock keys. It is read in onBindView, and refreshLocks depends on it
     * afterwards.
     */
    private String mUserId;

    public static SafeSettingFragment newInstance() {
        return new SafeSettingFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        mUserId = SPConfig.getString("sp_userid", "");
        switchPattern.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Does not write the flag. The setup page decides, and refreshLocks shows the
                // outcome on return.
                ARouter.getInstance().build("/login/loginactivity").withInt("TYPE", 3).navigation(getActivity());
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Example: for userId u1 this writes sp_pattern_lock_enableu1 = false, so another
                // account on the device keeps its own setting.
                SPConfig.putBoolean("sp_pattern_lock_enable" + mUserId, false);
                refreshLocks();
            }
        });
        switchFingerPrint.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                ARouter.getInstance().build("/login/loginactivity").withInt("TYPE", 4).navigation(getActivity());
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_fingerprint_lock_enable" + mUserId, false);
                refreshLocks();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 从锁设置页回来时按 SP 里的结果刷新开关
        refreshLocks();
    }

    private void refreshLocks() {
        boolean pattern = SPConfig.getBoolean("sp_pattern_lock_enable" + mUserId, false);
        switchPattern.setOpened(pattern);
        switchFingerPrint.setOpened(SPConfig.getBoolean("sp_fingerprint_lock_enable" + mUserId, false));
        // The change-pattern row is shown only while a pattern lock is on.
        rltUpdatePattern.setVisibility(pattern ? View.VISIBLE : View.GONE);
    }

    /**
     * 修改手势：先验证登录密码
     */
    void onUpdatePattern() {
        start(CheckAccountFragment.newInstance(CheckAccountFragment.TYPE_PATTERN_SET));
    }

    void onBindPhone() {
        UserInfo userInfo = Hippius.getConfig("user_info");
        // Passes the current phone number, or null when no user_info is stored.
        BindPhoneActivity.startActivity(getActivity(), userInfo == null ? null : userInfo.getPhone());
    }

    void onBindThird(View view) {
        start(BindThirdPartFragment.newInstance());
    }

    void logoffAccount() {
        new TipDialog.Builder()
                .setContent(Utils.getString(R.string.contact_logoff_tip))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnOkClickListener((dialog, which) -> {
                    // The dialog is dismissed before Utils.logout is called.
                    dialog.dismiss();
                    Utils.logout();
                })
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOnCancelClickListener((dialog, which) -> dialog.dismiss())
                .build(getActivity()).show();
    }

    void onRltDeviceManage(View view) {
        DeviceManageActivity.startActivity(getActivity());
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_safe_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view interface; the base class gets null for both.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
