/*
 * Fills AdapterActivity's @Autowired field by looking up the IAppsProvider service through
 * ARouter; the activity triggers this when it calls ARouter's inject in onCreate.
 */
package com.zennomex.runtime;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class AdapterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdapterActivity substitute = (AdapterActivity)target;
    substitute.mAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
