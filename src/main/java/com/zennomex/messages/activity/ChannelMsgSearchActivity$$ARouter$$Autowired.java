/*
 * Fills ChannelMsgSearchActivity's @Autowired field with the IAppsProvider service that ARouter
 * finds by type. It also stores ARouter's SerializationService in its own field. The target passed
 * in must be a ChannelMsgSearchActivity, or the cast throws.
 */
package com.zennomex.messages.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class ChannelMsgSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChannelMsgSearchActivity substitute = (ChannelMsgSearchActivity)target;
    // Assigns the field directly, so iAppsProvider must stay non-private and in this package.
    substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
