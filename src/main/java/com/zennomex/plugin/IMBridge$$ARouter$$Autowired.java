/*
 * Fills IMBridge's messageProvider with the IMessageProvider service that ARouter finds;
 * IMBridge's constructor starts this through ARouter inject.
 */
package com.zennomex.plugin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class IMBridge$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an IMBridge, or this cast throws ClassCastException.
    IMBridge substitute = (IMBridge)target;
    substitute.messageProvider = ARouter.getInstance().navigation(IMessageProvider.class);
  }
}
