/*
 * Opens a scanned web address in WebActivity. It reads the optional headerEnable flag, which is
 * false when absent, and the title from the address's query string, and passes along the current
 * tenant id from the Hippius config.
 */
package com.zennomex.baselibrary.decode.processer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.webview.WebActivity;

public class HttpCodeProcessor implements IQRCodeProcessor {

    private static final String TAG = "HttpCodeProcessor";

    public HttpCodeProcessor() {
    }

    @Override
    public void process(Context context, String value) {
        // A null or empty value does nothing. The context must be an Activity, otherwise the cast
        // below throws ClassCastException.
        if (!StringUtils.isEmpty(value)) {
            Uri uri = Uri.parse(value);
            boolean headerEnable = uri.getBooleanQueryParameter("headerEnable", false);
            String title = uri.getQueryParameter("title");
            String tenantId = (String) Hippius.getConfig("current_tenant_id");
            WebActivity.startActivity((Activity) context, value, headerEnable, title, null, tenantId);
        }
    }
}
