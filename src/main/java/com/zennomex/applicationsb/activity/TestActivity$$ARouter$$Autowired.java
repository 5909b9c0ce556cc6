/*
 * Runs when ARouter.inject is called on a TestActivity. It looks up the IAppsProvider service
 * through ARouter navigation and stores it in the activity's @Autowired field.
 */
package com.zennomex.applicationsb.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class TestActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TestActivity substitute = (TestActivity)target;
    substitute.appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
