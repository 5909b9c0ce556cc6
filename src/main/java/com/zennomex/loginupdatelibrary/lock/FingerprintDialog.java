/*
 * Shows a borderless dialog that starts one fingerprint authentication while it is being built and
 * reports the result through FingerCheckListener. The constructor inflates the layout, gets the
 * fingerprint service and a CancellationSignal, wires the cancel button, and then calls
 * authenticate. The cancel button, the cancel() override and the request all share that one
 * signal, so leaving the dialog by either path stops the sensor.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zennomex.loginupdatelibrary.R;

public class FingerprintDialog extends Dialog {
    private Context mContext;

    private FingerprintManager fingerprintManager;
    private CancellationSignal signal;
    private FingerprintManager.AuthenticationCallback mCallback;
    private FingerCheckListener mFingerCheckListener;

    // ui
    private TextView tvTip;
    private TextView tvCancel;

    /**
     * Order matters: initData must run first because initView and initFingerprint use signal and
     * the service. The listener is stored last; this works because only the cancel click and the
     * success callback read it, and both happen after construction.
     */
    public FingerprintDialog(Context context, FingerCheckListener listener) {
        super(context, R.style.Dialog_No_Border);
        mContext = context;

        setContentView(R.layout.logineipa_dialog_fingerprint);

        initData();
        initView();
        initFingerprint();

        mFingerCheckListener = listener;
    }

    private void initData() {
        fingerprintManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        signal = new CancellationSignal();
    }

    private void initView() {
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        // Cancels the request before dismissing, because dismiss() does not go through the
        // cancel() override below, and only then notifies the listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signal.cancel();
                FingerprintDialog.this.dismiss();
                mFingerCheckListener.onCheckCancel();
            }
        });
    }

    private void initFingerprint() {
        // Without USE_FINGERPRINT no callback is built and authenticate never runs, so the dialog
        // shows only its layout text until it is cancelled.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mCallback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                tvTip.setText(errString);
                // On lockout the dialog closes after 500 ms, so the error text is shown briefly;
                // neither listener method is called on this path.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    closeDialog(500);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                tvTip.setText(helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                tvTip.setText("指纹识别成功");
                mFingerCheckListener.onCheckSuccess();
                FingerprintDialog.this.dismiss();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                // A non-matching finger does not end the request, so only the tip changes and the
                // sensor keeps listening.
                tvTip.setText("指纹识别失败");
            }
        };

        // The null crypto object leaves the result unbound to any key. With a null handler the
        // callbacks arrive on the main thread, so they can update tvTip directly.
        fingerprintManager.authenticate(null, signal, 0, mCallback, null);
    }

    private void closeDialog(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FingerprintDialog.this.dismiss();
            }
        }, delay);
    }

    @Override
    public void cancel() {
        // Back key and touch outside end here; stop the pending authenticate call as well.
        signal.cancel();
        super.cancel();
    }

    public interface FingerCheckListener {
        void onCheckSuccess();

        void onCheckCancel();
    }
}
