/*
 * Asks the user to re-enter the password of the stored login account, and after a successful check
 * opens one of two next screens chosen by the type argument. The next-step button is enabled only
 * while the password field is non-empty. Tapping it sends the text to the presenter, whose
 * onCheckAccount either toasts the error or moves on. For phone binding it starts
 * CheckCodeFragment with the returned check key; for pattern setting it uses startWithPop with a
 * fragment found through ARouter, or an ErrorFragment when none is found.
 */
package com.zennomex.contacts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.LastCheckKey;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.CheckAccountFragPresenter;

/**
 * 验证账号
 */

public class CheckAccountFragment extends BaseFragment<CheckAccountFragPresenter, ICheckAccountFragment>
        implements ICheckAccountFragment {

    public static final int TYPE_BIND_PHONE = 0;    //绑定手机
    public static final int TYPE_PATTERN_SET = 1;   //设置手势密码
    /**
     * Bundle key under which newInstance stores the type.
     */
    private static final String TYPE = "type";
    @BindView(R2.id.tv_login_account)
    TextView tvLoginAccount;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;

    private int type;

    public static CheckAccountFragment newInstance(int type) {
        CheckAccountFragment fragment = new CheckAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(edtPassword);
        readArguments();
        init();
    }

    private void readArguments() {
        // Relies on the arguments set by newInstance and defaults to TYPE_BIND_PHONE when the key
        // is absent.
        type = getArguments().getInt(TYPE, TYPE_BIND_PHONE);
    }

    private void init() {
        // Shows the saved login account, or an empty string when none is stored.
        tvLoginAccount.setText(SPConfig.getString("sp_login_account", ""));
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnTextChanged(value = R2.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        // For example, typing "a" enables the button and deleting back to "" disables it again.
        tvNextStep.setEnabled(editable.toString().length() > 0);
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStepClick() {
        hideSoftInput();
        // This loading is dismissed in onCheckAccount whatever the outcome.
        showLoading();
        getPresenter().checkPassword(edtPassword.getText().toString());
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_check_account;
    }

    @Override
    protected CheckAccountFragPresenter createPresenter() {
        return new CheckAccountFragPresenter();
    }


    @Override
    public void onCheckAccount(boolean success, LastCheckKey lastCheckKey, String errorMessage) {
        dismissLoading();
        if (!success) {
            Toast(errorMessage);
        } else {
            onOpenNext(lastCheckKey);
        }
    }

    private void onOpenNext(LastCheckKey lastCheckKey) {
        switch (type) {
            case TYPE_BIND_PHONE:
                // The key from the successful check is handed to the code-check screen.
                start(CheckCodeFragment.newInstance(lastCheckKey.getLastCheckKey()));
                break;

            case TYPE_PATTERN_SET:
                startWithPop(getPatternFragment());
                break;

            // Any other type value does nothing after a successful check.
            default:
                break;
        }
    }

    private BaseFragment getPatternFragment() {
        BaseFragment baseFragment = (BaseFragment) ARouter.getInstance().build("/lock/patternfragment").navigation();
        // A null lookup result falls back to ErrorFragment, so startWithPop always receives a
        // fragment.
        if (baseFragment == null) {
            return ErrorFragment.newInstance();
        } else {
            Bundle bundle = new Bundle();
            // The pattern fragment gets TYPE_SET_LOCK_FROM_SETTING under the key "type".
            bundle.putInt("type", Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING);
            baseFragment.setArguments(bundle);
            return baseFragment;
        }
    }


    @Override
    protected ICheckAccountFragment createView() {
        return this;
    }
}
