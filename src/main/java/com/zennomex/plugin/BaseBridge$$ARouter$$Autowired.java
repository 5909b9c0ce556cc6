/*
 * Fills BaseBridge's appsProvider by asking the ARouter instance for an IAppsProvider service;
 * BaseBridge calls ARouter's inject(this) before starting an application so that this lookup has
 * run.
 */
package com.zennomex.plugin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class BaseBridge$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException when target is not a BaseBridge, so only BaseBridge
    // instances may be passed in.
    BaseBridge substitute = (BaseBridge)target;
    substitute.appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
