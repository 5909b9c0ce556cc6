/*
 * Fills the dependency fields of a WebViewFragment when ARouter's inject is called on it. The
 * target is cast to WebViewFragment, and its appsProvider and qrCodeProvider fields receive the
 * services ARouter resolves by interface type.
 */
package com.zennomex.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.communication.IQRCodeProvider;

public class WebViewFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewFragment substitute = (WebViewFragment)target;
    substitute.appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
    substitute.qrCodeProvider = ARouter.getInstance().navigation(IQRCodeProvider.class);
  }
}
