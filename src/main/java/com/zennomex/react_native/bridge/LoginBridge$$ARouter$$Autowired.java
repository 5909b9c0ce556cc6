/*
 * ARouter injector for LoginBridge: inject looks up the IPluginLoginProvider service and assigns
 * it to the target's package-visible field; the fetched SerializationService is only stored in
 * this injector.
 */
package com.zennomex.react_native.bridge;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IPluginLoginProvider;

public class LoginBridge$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginBridge substitute = (LoginBridge)target;
    substitute.iPluginLoginProvider = ARouter.getInstance().navigation(com.zennomex.baselibrary.communication.IPluginLoginProvider.class);
  }
}
