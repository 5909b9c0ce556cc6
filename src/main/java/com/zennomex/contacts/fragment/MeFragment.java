/*
 * Account screen. On bind it injects iAppsProvider and reads the stored user id. Each time it
 * becomes visible it copies the provider's mine applications into a local list and toasts their
 * count. Its buttons log out, open the login route for fingerprint or pattern setup, or clear
 * those lock flags. The flags are stored under keys suffixed with the user id, so each user has
 * their own. No presenter is used.
 */
package com.zennomex.contacts.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;

import java.util.ArrayList;

@Route(path = "/contacts/mefragment")
public class MeFragment extends BaseFragment {
    @Autowired
    IAppsProvider iAppsProvider;
    private String mUserId;
    /**
     * Refilled from iAppsProvider each time the fragment becomes visible.
     */
    private ArrayList<Application> mMineApplications = new ArrayList<>();
    private static final String TAG = "MeFragment";

    public static MeFragment newInstance() {
        return new MeFragment();
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // inject must run before onSupportVisible reads iAppsProvider; it fills the field through
        // this class's Autowired helper.
        ARouter.getInstance().inject(this);
        // Empty when no user id is stored, in which case the lock keys below have no suffix.
        mUserId = SPConfig.getString("sp_userid", "");
    }

    /**
     * 退出登录
     */
    @OnClick(R2.id.btn_logout)
    public void onLogoutClick(View view) {
        // Logs out, then finishes the host activity, then blanks the stored login password. finish
        // does not return early, so the password write still runs.
        Utils.logout();
        //退出登录后关闭页面
        getActivity().finish();
        SPConfig.putString("sp_login_password","");
    }

    /**
     * 跳转去设置指纹登录
     */
    @OnClick(R2.id.btn_open_fingerprint)
    public void onOpenFingerprint() {
        // Opens the login route from the host activity with TYPE 4; onOpenPattern opens the same
        // route with TYPE 3.
        ARouter.getInstance()
                .build("/login/loginactivity")
                .withInt("TYPE", 4)
                .navigation(getActivity());
    }

    /**
     * 清除设置指纹登录
     */
    @OnClick(R2.id.btn_clear_fingerprint)
    public void onClearFingerprint() {
        // The key is sp_fingerprint_lock_enable followed by mUserId, so only the current user's
        // flag is set to false.
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + mUserId, false);
    }

    /**
     * 跳转去设置手势登录
     */
    @OnClick(R2.id.btn_open_pattern)
    public void onOpenPattern() {
        ARouter.getInstance().build("/login/loginactivity").withInt("TYPE", 3).navigation(getActivity());
    }

    /**
     * 清除设置手势登录
     */
    @OnClick(R2.id.btn_clear_pattern)
    public void onClearPattern() {
        // Same per-user scheme as the fingerprint flag, using the sp_pattern_lock_enable prefix.
        SPConfig.putBoolean("sp_pattern_lock_enable" + mUserId, false);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onMineApplications();

    }

    private void onMineApplications() {
        // A null provider or a null list leaves mMineApplications unchanged; otherwise its
        // contents are replaced, not appended to.
        if (iAppsProvider != null) {
            ArrayList<Application> mineApplications = iAppsProvider.getMineApplications();
            if (mineApplications != null) {
                Toast("我的应用数量" + mineApplications.size());
                mMineApplications.clear();
                mMineApplications.addAll(mineApplications);
            }
        }

    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_me;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
