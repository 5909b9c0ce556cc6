/*
 * Empty BaseActivity subclass: the three factory hooks return null and onBindView is left blank,
 * so only whatever BaseActivity itself does will run.
 */
package com.zennomex.hippius.activity;

import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

public class icon3 extends BaseActivity {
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
