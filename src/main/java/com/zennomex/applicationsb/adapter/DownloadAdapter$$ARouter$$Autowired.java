/*
 * Fills DownloadAdapter's iAppsProvider field by asking ARouter for the IAppsProvider service; the
 * ARouter inject call in the DownloadAdapter constructor runs it. It also looks up a
 * SerializationService into its own field.
 */
package com.zennomex.applicationsb.adapter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class DownloadAdapter$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DownloadAdapter substitute = (DownloadAdapter)target;
        substitute.iAppsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
    }
}
