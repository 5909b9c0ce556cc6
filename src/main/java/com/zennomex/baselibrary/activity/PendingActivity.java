/*
 * Routes straight to "/home/homeactivity" with pageCode "message" and closes itself. This is the
 * same jump NotificationActivity makes, without recording any extras.
 */
package com.zennomex.baselibrary.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class PendingActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ARouter.getInstance().build("/home/homeactivity").withString("pageCode", "message").navigation(this);
        // finish() runs right after navigation, so the activity itself never stays on the back
        // stack.
        finish();
    }


}
