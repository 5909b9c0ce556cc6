/*
 * Bridges a JS "scanner" call to a barcode scanning screen and sends the scanned text back to the
 * caller. execute saves the callback and the options, then either asks for the camera permission
 * with request code 18 or launches the scanner at once. The permission answer reaches
 * onRequestPermissionsResult, which either resumes at startScan or reports a cancel. startScan
 * starts one of two scan activities with request code 2, and onActivityResult turns that
 * activity's answer into a URL-encoded JSON string for the callback. The fields set by execute are
 * read later by these callbacks, so each new call replaces the state of the previous one.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.ZbarScanActivity;

import com.google.zxing.client.android.zxinglite.CaptureActivity;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanBridge extends HippiusPlugin {
    public static final String ACTION_SCAN = "scanner";
    private static final String TAG = "ScanBridge";
    private CallbackContext mCallbackContext;
    private String coreType;
    private boolean isBoxScan;
    private boolean showGalleryButton = false;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // This is stored before the action check, so even an unrecognized action replaces the
        // callback that later results are sent to.
        mCallbackContext = callbackContext;
        if (ACTION_SCAN.equals(action)) {
            coreType = args.optString("coreType");
            isBoxScan = args.optBoolean("isBoxScan");
            showGalleryButton = args.optBoolean("showGalleryButton");

            // Below API 23 the camera permission is granted at install time, so the scanner starts
            // without a runtime check.
            if (Build.VERSION.SDK_INT >= 23) {
                // 动态请求权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    startScan();
                }
            } else {
                startScan();
            }
        }
        return null;
    }

    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 18);
    }

    public void startScan() {
        // Only the "zbar" core gets the isBoxScan flag. Any other value, including an empty or
        // missing coreType, falls back to the zxing CaptureActivity.
        if ("zbar".equals(coreType)) {
            Intent intent = new Intent(getActivity(), ZbarScanActivity.class);
            intent.putExtra("isBoxScan", isBoxScan);
            intent.putExtra("showGalleryButton",showGalleryButton);
            startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("showGalleryButton",showGalleryButton);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies the camera, the JS callback is told the scan was cancelled.
        if (requestCode == 18 && hasPermissions(Manifest.permission.CAMERA)) {
            startScan();
        } else if (requestCode == 18 && mCallbackContext != null) {
            mCallbackContext.onError("user Cancel");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG,"LogUtils.e(TAG,result+\"=======\");");
        // Any other request code, or any result other than RESULT_OK, lands in the else branch and
        // is reported as "user Cancel".
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            LogUtils.e(TAG,result+"=======");;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", result);
                // 底层返回给JS的字符串
                final String content = URLEncoder.encode(jsonObject.toString(), "utf-8").replace("+","%20");
                mCallbackContext.onSuccess(content);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                mCallbackContext.onError(jsonObject.toString());
                e.printStackTrace();
            }
        }else {
            mCallbackContext.onError("user Cancel");
        }
    }
}
