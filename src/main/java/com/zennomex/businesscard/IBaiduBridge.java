/*
 * Callback contract for ApiPresenter; each failure arrives with success false and a null result
 * object.
 */
package com.zennomex.businesscard;

public interface IBaiduBridge {
    void onBaiduToken(boolean success, BaiduToken baiduToken);
    void onBusinessCardResult(boolean success, BusinessCardInfo businessCardInfo, String message);
}
