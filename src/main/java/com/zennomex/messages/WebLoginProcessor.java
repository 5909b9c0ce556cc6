/*
 * Handles a scanned QR value by reading its qrCodeId query parameter and opening the scan-to-login
 * screen with it.
 */
package com.zennomex.messages;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.messages.activity.ScanToLoginActivity;

public class WebLoginProcessor implements IQRCodeProcessor {
    @Override
    public void process(Context context,String value) {
        // Requires an Activity context and throws otherwise.
        if (!(context instanceof Activity)){
            throw new RuntimeException("WebLoginProcessor need activity");
        }
        Uri mUri = Uri.parse(value);
        String qrCodeId = mUri.getQueryParameter("qrCodeId");
        // When the parameter is absent or empty, the scan is silently ignored.
        if (!StringUtils.isEmpty(qrCodeId)) {
            ScanToLoginActivity.startActivity((Activity) context, qrCodeId);
        }
    }
}
