/*
 * Resolves dependencies for an ApplicationActivity through ARouter. inject casts the target and
 * fills its iAppsProvider field with the IAppsProvider service from navigation. It also fetches a
 * SerializationService into its own field.
 */
package com.zennomex.applicationsb.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class ApplicationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ApplicationActivity substitute = (ApplicationActivity)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
