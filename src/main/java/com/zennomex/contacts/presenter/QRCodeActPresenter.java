/*
 * Fetches the list of QR code descriptors for a user id and hands it to the QR code activity. The
 * request runs on an IO thread, with results on the main thread. On success the list is forwarded
 * unchanged with no message.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.activity.IMyQRCodeActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QRCodeActPresenter extends BasePresenter<IMyQRCodeActivity> {

    private ApiService apiService;

    public QRCodeActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getQRCodes(String userId) {
        apiService.getMyQRCode(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQRCode, this::onQRCodeError);
    }

    private void onQRCode(ArrayList<QRCodeInfo> qrCodes) {
        getView().onQRCodeInfos(true, qrCodes, null);
    }

    /**
     * The stack trace is printed to the log first. The view then gets false, a null list and the
     * message at index 1 of getError's result.
     */
    private void onQRCodeError(Throwable throwable) {
        throwable.printStackTrace();
        String[] errors = getError(throwable);
        getView().onQRCodeInfos(false, null, errors[1]);
    }
}
