/*
 * Screen for choosing how to recover a password: the phone button pushes FindPasswordA0Fragment
 * and the email button pushes FindPasswordA2Fragment. It gives BaseFragment its layout and
 * status-bar view id, and returns null for both the view and the presenter, so it has no presenter
 * logic of its own.
 */
package com.zennomex.loginupdatelibrary.password;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.loginupdatelibrary.R;

/**
 * 找回密码方式选择页
 *
 */
public class FindPasswordA3Fragment extends BaseFragment {
    public static FindPasswordA3Fragment newInstance() {
        FindPasswordA3Fragment fragment = new FindPasswordA3Fragment();
        return fragment;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_find_password_a3;
    }

    /**
     * Called through the generated binding's debounced listener; start pushes the new fragment
     * onto this one.
     */
    @OnClick(R.id.btn_phone)
    void onPhoneVerify(View view) {
        start(FindPasswordA0Fragment.newInstance());
    }

    @OnClick(R.id.btn_email)
    void onEmailVerify(View view) {
        start(FindPasswordA2Fragment.newInstance());
    }
}
