/*
 * Opens an image-drawing activity for a bridge call and returns the path of the saved result.
 * execute checks storage read and write permission. If either is missing, it asks for both with
 * request code 1092 and replays the call from onRequestPermissionsResult. editImage builds a new
 * output path and starts the activity with request code 12. onActivityResult answers through the
 * callbackContext kept from execute. The fields carry the arguments, the callback and the output
 * path across these asynchronous steps.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zennomex.baselibrary.activity.DoodleActivity;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DoodleBridge extends HippiusPlugin {

    private static final String ACTION_EDIT = "edit";
    /**
     * Stored only when permission has to be requested, so the grant handler can rerun editImage
     * with the same arguments.
     */
    private JSONObject args;
    private CallbackContext callbackContext;
    /**
     * Set in editImage and read in onActivityResult, so the answer names the file requested for
     * the latest launch.
     */
    private String destFilePath;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_EDIT.equals(action)) {
            this.callbackContext = callbackContext;
            if (hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                editImage(args, callbackContext);
            } else {
                this.args = args;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1092);
            }
        }
        return null;
    }

    private void editImage(JSONObject args, CallbackContext callbackContext) {
        try {
            // getString throws JSONException when "filePath" is absent or null, which is answered
            // with "wrong params".
            String filePath = args.getString("filePath");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getActivity().getExternalFilesDir(null).getAbsolutePath());
            stringBuilder.append(File.separator);
            // The output name is the current time in milliseconds plus ".jpg" under the app's
            // external files directory, giving a new path for each launch.
            stringBuilder.append(System.currentTimeMillis());
            stringBuilder.append(".jpg");
            destFilePath = stringBuilder.toString();
            Intent intent = new Intent(getActivity(), DoodleActivity.class);
            intent.putExtra("image_path_original", filePath);
            intent.putExtra("image_path_after_crop", destFilePath);
            // Request code 12 must match the check in onActivityResult.
            startActivityForResult(intent, 12);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.onError("wrong params");
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the permissions that were actually requested. If they are denied, the caller
        // gets an error.
        if (requestCode == 1092 && hasPermissions(permissions)) {
            // Uses the args saved in execute, because the permission result carries no call
            // arguments.
            editImage(args, callbackContext);
        } else if (requestCode == 1092 && callbackContext != null) {
            callbackContext.onError("permission denied");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            callbackContext.onSuccess("hippiusFile://" + destFilePath);
        }
    }
}
