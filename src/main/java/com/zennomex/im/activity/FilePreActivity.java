/*
 * An activity shell on BaseActivity whose layout, presenter and view hooks all return null and
 * whose onBindView does nothing, so it supplies no screen content of its own.
 */
package com.zennomex.im.activity;

import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

public class FilePreActivity extends BaseActivity {

    @Override
    protected Object setLayout() {
        return null;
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

    }
}
