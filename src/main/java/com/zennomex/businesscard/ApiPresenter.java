/*
 * Runs two remote calls through a Retrofit service, an access-token request and business-card
 * recognition, and reports each outcome to the bridge given to the constructor. Both calls do
 * network work on the io scheduler and deliver results on the Android main thread. A caller gets a
 * token first and passes its access token to recognizeBusinessCard; the presenter does not store
 * the token itself.
 */
package com.zennomex.businesscard;

import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApiPresenter {
    private final static String TAG = "ApiPresenter";

    private IBaiduBridge iBaiduBridge;
    private ApiService apiService;

    private final static String CLIENT_ID = "YOUR_CLIENT_ID";
    private final static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public ApiPresenter(IBaiduBridge iBaiduBridge) {
        this.iBaiduBridge = iBaiduBridge;

        // The service comes from the shared RetrofitClient instance; each call passes its full
        // address through @Url.
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getBaiduToken() {
        apiService.getBaiduToken("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials", CLIENT_ID, CLIENT_SECRET)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baiduToken -> {
                    onTokenAccept(baiduToken);
                }, throwable -> {
                    onError(throwable);
                });
    }

    private void onTokenAccept(BaiduToken baiduToken) {
        // A response without a non-empty access token counts as failure and is reported like a
        // network error, with false and null.
        if(!StringUtils.isEmpty(baiduToken.getAccessToken())) {
            iBaiduBridge.onBaiduToken(true, baiduToken);
        } else {
            iBaiduBridge.onBaiduToken(false, null);
        }
    }

    private void onError(Throwable throwable) {
        throwable.printStackTrace();

        iBaiduBridge.onBaiduToken(false, null);
    }

    public void recognizeBusinessCard(String base64Image, String accessToken) {
        apiService.recognizeBusiness("https://aip.baidubce.com/rest/2.0/ocr/v1/business_card", base64Image, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(businessCardInfo -> {
                    onBusinessCardAccept(businessCardInfo);
                }, throwable -> {
                    onError2(throwable);
                });
    }

    private void onBusinessCardAccept(BusinessCardInfo businessCardInfo) {
        // Success needs a words result and no error code. Otherwise the message joins code and
        // text with a colon, so code 6 and text "bad" give "6:bad"; a missing part shows as null.
        if(businessCardInfo.getWordsResult() != null && businessCardInfo.getErrorCode() == null) {
            iBaiduBridge.onBusinessCardResult(true, businessCardInfo, "");
        } else {
            iBaiduBridge.onBusinessCardResult(false, null,businessCardInfo.getErrorCode() + ":" + businessCardInfo.getErrorMsg());
        }
    }

    /**
     * On a transport or parse failure, the throwable's message, which may be null, becomes the
     * result message.
     */
    private void onError2(Throwable throwable) {
        throwable.printStackTrace();

        iBaiduBridge.onBusinessCardResult(false, null,throwable.getMessage());
    }
}
