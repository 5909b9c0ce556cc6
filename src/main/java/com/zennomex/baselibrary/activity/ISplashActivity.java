/*
 * Callbacks for splash screen app-info loading and device collection completion.
 */
package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.dto.AppVersionResponse;

public interface ISplashActivity extends IBaseActivity {

    void onGlobalAppInfo(boolean success, AppVersionResponse response, String message);

    void onCollectDeviceSuccess();
}
