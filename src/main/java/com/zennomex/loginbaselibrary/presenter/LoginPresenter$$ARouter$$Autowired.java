/*
 * Fills the presenter's messageProvider field with the IMessageProvider that ARouter resolves,
 * when the presenter constructor calls inject(this).
 */
package com.zennomex.loginbaselibrary.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class LoginPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    LoginPresenter substitute = (LoginPresenter) target;
    // The target must be a LoginPresenter. If the lookup finds nothing, the field stays null, and
    // the presenter checks for null before each use.
    substitute.messageProvider = ARouter.getInstance().navigation(IMessageProvider.class);
  }
}
