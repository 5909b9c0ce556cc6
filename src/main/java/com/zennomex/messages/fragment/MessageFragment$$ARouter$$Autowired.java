/*
 * Fills a MessageFragment's dependencies through ARouter: inject looks services up by interface
 * and writes the IMessageProvider implementation into the fragment's messageProvider field.
 */
package com.zennomex.messages.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IMessageProvider;

public class MessageFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a MessageFragment; passing any other object makes this cast throw
        // ClassCastException.
        MessageFragment substitute = (MessageFragment)target;
        substitute.messageProvider = ARouter.getInstance().navigation(IMessageProvider.class);
    }
}
