/*
 * Fills the @Autowired fields of an ApplicationActivity2 when ARouter.getInstance().inject is
 * called on it. inject casts the target, looks up the IAppsProvider service through ARouter
 * navigation and stores the result in iAppsProvider.
 */
package com.zennomex.applicationsb.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class ApplicationActivity2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ApplicationActivity2 substitute = (ApplicationActivity2)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
