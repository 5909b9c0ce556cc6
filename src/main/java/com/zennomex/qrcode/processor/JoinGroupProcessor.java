/*
 * Handles a scanned group-join code by reading the "gid" query parameter, joining that group
 * through HandIM, and then opening the group conversation or showing the error message as a toast.
 * A delayed progress dialog is scheduled before the request and torn down in either callback.
 */
package com.zennomex.qrcode.processor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.ProgressDialog;
import com.zennomex.im.HandIM;
import com.zennomex.im.ResultCallback;

public class JoinGroupProcessor implements IQRCodeProcessor {

    private ProgressDialog progressDialog;
    private Handler progressHandler;

    @Override
    public void process(final Context context, String content) {
        Uri uri = Uri.parse(content);
        String gid = uri.getQueryParameter("gid");
        showLoading(context);
        // A present gid is passed through Utils.de and then Utils.en with the same second
        // argument; a missing one stays null and is still handed to joinToGroup.
        if (gid != null) {
            gid = Utils.en(Utils.de(gid, "hipsmsg"), "hipsmsg");
        }
        // gid is reassigned above, so it is copied here because the anonymous callback can only
        // capture an effectively final local.
        final String finalGid = gid;
        HandIM.getInstance().joinToGroup(gid, new ResultCallback<String>() {

            @Override
            public void onSuccess(int code, String msg) {
                dismissLoading();
                // 2 = group conversation
                HandIM.getInstance().startConversation(context, finalGid, "", 2, null);
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoading();
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.show();
        }
    };

    /**
     * The handler and dialog are created once, the dialog with the first context passed in, and
     * reused on later calls.
     */
    protected void showLoading(Context context) {
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // The dialog shows only if no callback arrives within 500 ms: a reply at 300 ms removes
        // the runnable first, while one at 800 ms dismisses a visible dialog.
        progressHandler.postDelayed(progressRunnable, 500);
    }

    protected void dismissLoading() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
