/*
 * Injects AppDownloadService's dependencies: given the service as target, it looks up the
 * IAppsProvider implementation through ARouter and assigns it to the service's iAppsProvider
 * field.
 */
package com.zennomex.baselibrary.service;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class AppDownloadService$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A plain cast, so a target of any other type throws ClassCastException.
    AppDownloadService substitute = (AppDownloadService)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
