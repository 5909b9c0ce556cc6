/*
 * Implements the file button. onClick records the conversation and, when storage permissions are
 * reported available, opens IMFileSelectActivity with request code 2. onActivityResult reads the
 * chosen list from EXTRA_RETURN_RESULT and queues each entry on a Handler with a growing delay.
 * The Handler then sends every entry as a file message to the recorded target, so files go out one
 * by one instead of all at once.
 */
package com.zennomex.im.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.utils.PermissionCheckUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.activity.IMFileSelectActivity;
import com.zennomex.im.widget.HIMExtension;

import java.io.File;
import java.util.ArrayList;

public class FilePlugin implements IPluginModule {
    String mTargetId;
    int mConversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.him_ext_plugin_file_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return Utils.getString(R.string.base_file);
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
            IMFileSelectActivity.startActivityForResult(currentFragment, 2);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the plugin.
     * handleMessage casts msg.obj to File, so every returned list entry must be a File.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            File entity = (File) msg.obj;
            HandIM.sendFileMessage(mTargetId,mConversationType,entity );
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The raw ArrayList cast relies on the selector returning a Serializable ArrayList
            // under EXTRA_RETURN_RESULT.
            ArrayList list = (ArrayList) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
            // 逐个延时发送文件
            for (int i = 0; i < list.size(); i++) {
                Message message = new Message();
                message.obj = list.get(i);
                // Delays grow by 300 ms per entry, so three files are sent at 0, 300 and 600 ms.
                handler.sendMessageDelayed(message, i * 300);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

}
