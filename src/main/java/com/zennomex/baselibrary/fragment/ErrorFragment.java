/*
 * Shows a fixed error screen from the base_fragment_error layout. It binds nothing, and it returns
 * null for both its presenter and its view contract.
 */
package com.zennomex.baselibrary.fragment;

import android.os.Bundle;

import com.zennomex.baselibrary.R;

/**
 * describe：加载失败的界面
 */
public class ErrorFragment extends BaseFragment {

    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_fragment_error;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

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
