/*
 * Lets the page pick several images from the device. execute stores the arguments and the
 * callback, then checks camera and storage permissions. It either opens MultiImageChooserActivity
 * at once, or requests the permissions first and opens it only after all are granted. The
 * chooser's options are read from the stored JSON arguments. Its result becomes a JSON array of
 * file URLs, or an error, sent back through the stored callback.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.imagepicker.MultiImageChooserActivity;
import com.zennomex.pluginlibrary.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多图选择插件接口
 * method: getPictures
 * params:
 *      maxImages: 设置选择的最大图片数，默认为20
 *      width: 设置要输出的图片宽度，默认为0
 *      height: 设置要输出的图片高度，默认为0
 *      quality: 设置要输出的图片质量，默认为100
 * result:
 *      Array[URLs]
 *
 */
public class ImagePickerBridge extends HippiusPlugin {

    private static final String TAG = "ImagePickerBridge";
    /**
     * All three must be granted before the chooser opens.
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final int REQUEST_PERMISSION = 0x0101;
    /**
     * Kept because the permission request completes later. Each execute call replaces both fields,
     * so only the latest request is answered.
     */
    private JSONObject params;
    private CallbackContext callbackContext;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        this.params = args;
        this.callbackContext = callbackContext;
        if (action.equals("getPictures")) {
            if (hasPermissions(permissions)) {
                startPickerActivity();
            } else {
                requestPermissions(permissions, REQUEST_PERMISSION);
            }
        }

        // Returns "true" for every action, including unknown ones, which are otherwise ignored.
        return "true";
    }

    private void startPickerActivity() {
        Intent intent = new Intent(getActivity(), MultiImageChooserActivity.class);
        int maxImages = 20;
        // The has() guard keeps the default unless the key exists; optInt still falls back if the
        // value is not a number.
        if (params.has("maxImages")) {
            maxImages = params.optInt("maxImages", 20);
        }
        int width = 0;
        if (params.has("width")) {
            width = params.optInt("width", 0);
        }
        int height = 0;
        if (params.has("height")) {
            height = params.optInt("height", 0);
        }
        int quality = 100;
        if (params.has("quality")) {
            quality = params.optInt("quality", 100);
        }
        intent.putExtra("MAX_IMAGES", maxImages);
        intent.putExtra("WIDTH", width);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("QUALITY", quality);
        // Request code 0; the chooser's result comes back through onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults array counts as denied. The chooser opens only when at least
            // one result arrived and every one is granted.
            boolean result = grantResults.length > 0;
            // checks each grant result delivered for the request
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
            if (result) {
                startPickerActivity();
            } else {
                // On denial only a toast is shown; the page callback is not called.
                Toast.makeText(Hippius.getApplicationContext(),
                        Utils.getString(R.string.base_permission_camera), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The outcomes are as follows. OK returns the picked paths, or [] if none came back.
        // CANCELED with an intent reports its ERRORMESSAGE extra as an error. CANCELED without an
        // intent returns []. Any other code reports "No images selected".
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<String> files = intent.getStringArrayListExtra("MULTIPLEFILENAMES");
            if(files != null)
            {
                for (int i = 0; i < files.size(); i++) {
                    files.set(i, files.get(i).replace("file://", "hippiusFile://"));
                }
                JSONArray json_files = new JSONArray(files);
                callbackContext.onSuccess(json_files.toString());
            }
            else
            {
                callbackContext.onSuccess(new JSONArray().toString());
            }
        } else if (resultCode == Activity.RESULT_CANCELED && intent != null) {
            String error = intent.getStringExtra("ERRORMESSAGE");
            callbackContext.onError(error);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            JSONArray json_files = new JSONArray();
            callbackContext.onSuccess(json_files.toString());
        } else {
            callbackContext.onError("No images selected");
        }
    }

}
