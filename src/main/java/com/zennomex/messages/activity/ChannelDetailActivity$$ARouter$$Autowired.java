/*
 * Fills the injected field of a ChannelDetailActivity: inject looks up the IAppsProvider service
 * through the ARouter singleton and stores it in the target's iAppsProvider. The target must be a
 * ChannelDetailActivity, or the cast fails.
 */
package com.zennomex.messages.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class ChannelDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChannelDetailActivity substitute = (ChannelDetailActivity)target;
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
