/*
 * Implements the camera button of the input extension as a two-stage flow. onClick records the
 * conversation and, when PermissionCheckUtil.requestPermissions returns true, starts the system
 * capture intent writing to a timestamped JPEG in the public Pictures directory. The first
 * successful result opens DoodleActivity on that photo. The second sends the doodle output as an
 * image message. tempDestDoodlePath is the shared state that tells the two results apart, since
 * both stages use request code 1 and requestCode is not checked.
 */
package com.zennomex.im.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.activity.DoodleActivity;
import com.zennomex.baselibrary.utils.PermissionCheckUtil;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.widget.HIMExtension;

import java.io.File;
import java.util.List;

public class CameraPlugin implements IPluginModule {
    private Uri mTakePictureUri;
    private Fragment mFragment;

    String mTargetId;
    int mConversationType;
    /**
     * Null means the next RESULT_OK comes from the camera. Non-null holds the doodle output path
     * and means the next RESULT_OK comes from DoodleActivity.
     */
    private String tempDestDoodlePath = null;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.him_ext_plugin_camera_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.him_camera);
    }

    @Override
    public void onClick(Fragment currentFragment, HIMExtension extension) {
        mFragment = currentFragment;
        mTargetId = extension.getTargetId();
        mConversationType = extension.getConversationType();
        if (PermissionCheckUtil.requestPermissions(
                currentFragment,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA})) {
            requestCamera(currentFragment);
        }
    }

    protected void requestCamera(Fragment currentFragment) {
        // Clearing the stage flag makes a new capture start at stage one even if an earlier doodle
        // never returned.
        tempDestDoodlePath = null;
        Context context = currentFragment.getContext();

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp name keeps successive captures from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        mTakePictureUri = Uri.fromFile(file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lists the apps that can handle the capture intent, so each one can be granted access to
        // the output URI below.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Uri uri;
        try {
            // The authority is the app package plus ".provider" and must match a declared
            // FileProvider. A mismatch is rethrown as a RuntimeException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Please check IMKit Manifest FileProvider config.");
        }

        // Grants each resolved camera app both write access, to save the photo, and read access to
        // the content URI.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is reused for the doodle step. The result reaches this plugin only
        // through onActivityResult.
        currentFragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Stage one requires a capture URI, a live fragment context and no pending doodle
            // path. A non-null doodle path falls through to the sending branch.
            if (mTakePictureUri != null && mFragment.getContext() != null && tempDestDoodlePath == null) {
                // 跳转涂鸦
                tempDestDoodlePath = mFragment.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(mFragment.getContext(), DoodleActivity.class);
                intent.putExtra("image_path_original", mTakePictureUri.getEncodedPath());
                intent.putExtra("image_path_after_crop", tempDestDoodlePath);
                mFragment.startActivityForResult(intent, 1);
            } else if (tempDestDoodlePath != null) {
                // 发送图片消息
                HandIM.sentImageMessage(mTargetId, mConversationType, Uri.fromFile(new File(tempDestDoodlePath)));
                tempDestDoodlePath = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
