/*
 * Fills NewContactEditInfoActivity's messageProvider field by asking ARouter for the registered
 * IMessageProvider implementation. The activity triggers this through ARouter.inject before it
 * uses the field.
 */
package com.zennomex.contacts.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class NewContactEditInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewContactEditInfoActivity substitute = (NewContactEditInfoActivity)target;
    substitute.messageProvider = ARouter.getInstance().navigation(IMessageProvider.class);
  }
}
