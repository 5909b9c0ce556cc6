/*
 * Callbacks reporting third-party authorisation code and user-info results, with an error code on
 * failure.
 */
package com.zennomex.baselibrary.activity;

public interface IThirdAuthorization extends IBaseActivity {

    /**
     * 获取授权code回调
     */
    void onThirdAuthCode(boolean authSuccess, ThirdAuthCode result, String errorCode);

    /**
     * 获取授权信息回调
     */
    void onThirdAuthInfo(boolean authSuccess, ThirdAuthInfo info, String errorCode);
}
