/*
 * Runs CallHelper.init() from the module's onCreate, once the base setup has run.
 */
package com.zennomex.contact.call;

import com.zennomex.baselibrary.modules.BaseAppLogic;
import com.zennomex.contact.call.helper.CallHelper;

public class ContactCallLogic extends BaseAppLogic {

    @Override
    public void onCreate() {
        super.onCreate();
        CallHelper.init();
    }
}
