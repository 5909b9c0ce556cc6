/*
 * Fills the iAppsProvider field of a WebActivity with the IAppsProvider service that ARouter
 * resolves, when inject is called with that activity.
 */
package com.zennomex.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService =ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is handed anything other than a WebActivity.
    WebActivity substitute = (WebActivity)target;
    substitute.iAppsProvider= ARouter.getInstance().navigation(IAppsProvider.class);
  }
}
