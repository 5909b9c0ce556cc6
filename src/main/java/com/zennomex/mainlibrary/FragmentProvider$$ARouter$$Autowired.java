/*
 * Fills FragmentProvider's provider fields by asking ARouter for the service registered under each
 * interface type. It runs when FragmentProvider's constructor calls
 * ARouter.getInstance().inject(this).
 */
package com.zennomex.mainlibrary;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.communication.IContactProvider;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.loginbaselibrary.ILoginProvider;

public class FragmentProvider$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes target is a FragmentProvider, and any other object throws
    // ClassCastException.
    FragmentProvider substitute = (FragmentProvider)target;
    substitute.appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
    substitute.contactProvider = ARouter.getInstance().navigation(IContactProvider.class);
    substitute.messageProvider = ARouter.getInstance().navigation(IMessageProvider.class);
    // FragmentProvider checks loginProvider for null before use, so a missing login service falls
    // back to an error page.
    substitute.loginProvider = ARouter.getInstance().navigation(ILoginProvider.class);
  }
}
