/*
 * Fills ReactNativeActivity's @Autowired field by looking up the IAppsProvider service through
 * ARouter; inject casts its argument, so it throws ClassCastException for any other type.
 */
package com.zennomex.react_native.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class ReactNativeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReactNativeActivity substitute = (ReactNativeActivity)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
