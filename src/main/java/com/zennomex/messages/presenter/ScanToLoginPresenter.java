/*
 * Sends QR-code login requests and reports each outcome to the scan-to-login view. startToScan,
 * scanToLogin and scanToCancel all call the same scanLogin endpoint with a QR code id and a code.
 * Each runs on the io scheduler and is delivered on the Android main thread. They differ only in
 * which result code counts as success ("hips.waiting.confirm", "hips.logging.in",
 * "hips.login.cancel") and which view callback is told. For any other code, "hips.qrcode.invalid"
 * becomes the localized invalid-QR text and anything else shows the server's own message.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ScanLoginResult;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.R;
import com.zennomex.messages.activity.IScanToLoginActivity;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScanToLoginPresenter extends BasePresenter<IScanToLoginActivity> {
    private ApiService apiService;

    public ScanToLoginPresenter() {
        // One service proxy is built per presenter and shared by all three requests.
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * The code argument is the only thing that differs from the other two requests to the same
     * endpoint.
     */
    public void scanToLogin(String qrCodeId, String code) {
        apiService.scanLogin(qrCodeId, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scanToLoginSuccess, this::scanToLoginError);
    }

    /**
     * Success here means code "hips.logging.in". The view then receives the QR code id returned by
     * the server in place of an error text.
     */
    private void scanToLoginSuccess(ScanLoginResult scanLoginResult) {
        if (null == scanLoginResult) {
            getView().onStartScanResult(false, Utils.getString(R.string.base_unknown_error));
        }
        if (null != scanLoginResult && "hips.logging.in".equals(scanLoginResult.getCode())) {
            String qrCodeId = scanLoginResult.getQrCodeId();
            getView().scanToLoginResult(true, qrCodeId);
        } else {
            // Example: code "hips.qrcode.invalid" shows R.string.base_invalid_qr_code; code
            // "x.other" shows whatever getMessage returns.
            String error = "hips.qrcode.invalid".equals(scanLoginResult.getCode()) ? Utils.getString(R.string.base_invalid_qr_code) : scanLoginResult.getMessage();
            getView().scanToLoginResult(false, error);

        }
    }

    /**
     * Network and parsing failures end here; the view shows the second entry of the array built by
     * getError.
     */
    private void scanToLoginError(Throwable e) {
        String[] errors = getError(e);
        getView().scanToLoginResult(false, errors[1]);
    }

    public void scanToCancel(String qrCodeId, String code) {
        apiService.scanLogin(qrCodeId, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scanToCancelSuccess, this::scanToCancelError);
    }

    /**
     * Only "hips.login.cancel" counts as success, and the view gets the returned QR code id
     * through scanToCancelResult.
     */
    private void scanToCancelSuccess(ScanLoginResult scanLoginResult) {
        if (null == scanLoginResult) {
            getView().onStartScanResult(false, Utils.getString(R.string.base_unknown_error));
        }
        if ("hips.login.cancel".equals(scanLoginResult.getCode())) {
            String qrCodeId = scanLoginResult.getQrCodeId();
            getView().scanToCancelResult(true, qrCodeId);
        } else {
            String error = "hips.qrcode.invalid".equals(scanLoginResult.getCode()) ? Utils.getString(R.string.base_invalid_qr_code) : scanLoginResult.getMessage();
            getView().scanToCancelResult(false, error);
        }
    }

    private void scanToCancelError(Throwable e) {
        String[] errors = getError(e);
        getView().scanToCancelResult(false, errors[1]);
    }

    public void startToScan(String qrCodeId, String code) {
        apiService.scanLogin(qrCodeId, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStartScanSuccess, this::onStartScanError);
    }

    /**
     * Only "hips.waiting.confirm" passes. On success the view gets a null message, since there is
     * nothing to display.
     */
    private void onStartScanSuccess(ScanLoginResult scanLoginResult) {
        if (null == scanLoginResult) {
            getView().onStartScanResult(false, Utils.getString(R.string.base_unknown_error));
        }
        if ("hips.waiting.confirm".equals(scanLoginResult.getCode())) {
            getView().onStartScanResult(true, null);
        } else {
            String error = "hips.qrcode.invalid".equals(scanLoginResult.getCode()) ? Utils.getString(R.string.base_invalid_qr_code) : scanLoginResult.getMessage();
            getView().onStartScanResult(false, error);

        }
    }

    /**
     * Same error mapping as the other two requests, reported through onStartScanResult.
     */
    private void onStartScanError(Throwable e) {
        String[] errors = getError(e);
        getView().onStartScanResult(false, errors[1]);
    }
}
