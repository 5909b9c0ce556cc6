/*
 * Callbacks for scan-to-login: the status after a code is scanned, then the confirm or cancel
 * result.
 */
package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IScanToLoginActivity extends IBaseActivity {

    /**
     * 确认登录
     */
    void scanToLoginResult(boolean isSuccess, String errorMsg);

    /**
     * 扫描到二维码后返回的状态信息
     */
    void onStartScanResult(boolean isSuccess, String errorMsg);

    /**
     * 取消登录
     */
    void scanToCancelResult(boolean isSuccess, String errorMsg);
}
