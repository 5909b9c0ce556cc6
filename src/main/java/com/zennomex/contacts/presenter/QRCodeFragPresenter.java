/*
 * Requests a QR code payload from the URL given in a QRCodeInfo, after filling placeholders in its
 * parameter template. getQRCode looks up the employee number for the given tenant in the cached
 * tenant_user_info config. It substitutes that number and the stored user id into the params and
 * posts the result as the QRCode payload to qrCodeInfo's API URL. The reply must carry a non-empty
 * payload before the view is told of success.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contacts.fragment.IQRCodeFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QRCodeFragPresenter extends BasePresenter<IQRCodeFragment> {

    private static final String TAG = "QRCodeFragPresenter";
    private ApiService apiService;

    public QRCodeFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getQRCode(QRCodeInfo qrCodeInfo, String tenantId) {
        String employeeNum = "";
        // Every tenant entry is scanned, so if several share tenantId the last match wins. If none
        // matches, or tenantId is null, the number stays an empty string.
        ArrayList<TenantUserInfo> tenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if (tenantId != null && tenantId.equals(tenantUserInfo.getTenantId()))
                employeeNum = tenantUserInfo.getEmployeeNum();
        }

        QRCode qrCode = new QRCode();
        if (qrCodeInfo.getParams() != null) {
            String params = qrCodeInfo.getParams();
            // Every "${employeeNum}" is replaced first, then every "${userId}", using the value
            // stored under sp_userid or an empty string if it is absent. When params is null, the
            // QRCode is sent with no payload set.
            params = params.replace("${employeeNum}", employeeNum);
            params = params.replace("${userId}", SPConfig.getString("sp_userid", ""));
            qrCode.setPayload(params);
        }

        apiService.getQRCode(qrCodeInfo.getApiUrl(), qrCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQRCodeAccept, this::onQRCodeAcceptError);
    }

    private void onQRCodeAccept(QRCode qrCode) {
        // A reply whose payload is empty is reported as a failure, with no config and no message.
        if (!StringUtils.isEmpty(qrCode.getPayload())) {
            getView().onQRCode(true, qrCode, null);
        } else {
            getView().onQRCode(false, null, null);
        }
    }

    private void onQRCodeAcceptError(Throwable throwable) {
        String[] errors = getError(throwable);
        getView().onQRCode(false, null, errors[1]);
    }
}
