/*
 * Implements the picture button. onClick records the conversation and, when storage permissions
 * are reported available, opens the "/plugin/picselector" route through ARouter. It uses this
 * plugin's position in the extension as the request code. onActivityResult reads the chosen image
 * URIs from EXTRA_RETURN_RESULT and schedules one image message per URI on a lazily created
 * Handler, spaced 100 ms apart, without checking requestCode.
 */
package com.zennomex.im.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.utils.PermissionCheckUtil;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.widget.HIMExtension;

import java.util.ArrayList;

public class ImagePlugin implements IPluginModule {

    private static final String TAG = "ImagePlugin";
    String mTargetId;
    int mConversationType;
    private Handler handler;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.him_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.him_plugin_image);
    }

    @Override
    public void onClick(Fragment currentFragment, HIMExtension extension) {
        mTargetId = extension.getTargetId();
        mConversationType = extension.getConversationType();
        if (PermissionCheckUtil.requestPermissions(
                currentFragment,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})) {

            // The plugin's position in the extension doubles as the request code passed to ARouter
            // navigation.
            int pluginPosition = extension.getPluginPosition(this);
            ARouter.getInstance()
                    .build("/plugin/picselector")
                    .navigation(currentFragment.getActivity(), pluginPosition);
        }

    }

    /**
     * Created on first use, so the Handler binds to the Looper of the thread that first schedules
     * a send.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            final ArrayList<Uri> resultImagePath = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
            // A null or empty result list sends nothing.
            if (resultImagePath != null && resultImagePath.size() > 0) {
                for (int i = 0; i < resultImagePath.size(); i++) {
                    // The loop index is copied to a final local so the lambda can capture it. For
                    // three images, sends run at 0, 100 and 200 ms.
                    final int position = i;
                    getHandler().postDelayed(() -> HandIM.sentImageMessage(mTargetId, mConversationType, resultImagePath.get(position)), i * 100);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
