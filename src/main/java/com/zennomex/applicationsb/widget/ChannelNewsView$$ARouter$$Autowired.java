/*
 * Fills the @Autowired fields of a ChannelNewsView: inject looks up SerializationService and
 * IMessageProvider through the ARouter singleton. ChannelNewsView's constructor calls ARouter
 * inject, so messageProvider is set before any tap needs it.
 */
package com.zennomex.applicationsb.widget;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class ChannelNewsView$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChannelNewsView substitute = (ChannelNewsView)target;
    // This works only because messageProvider is package-private and this class sits in the same
    // package.
    substitute.messageProvider = ARouter.getInstance().navigation(IMessageProvider.class);
  }
}
