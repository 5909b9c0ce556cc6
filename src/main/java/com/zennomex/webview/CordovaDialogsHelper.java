/*
 * Shows one native dialog per web alert, confirm or prompt and reports the user's answer through
 * the Result callback. Each method builds and shows its dialog at once, so it must run where UI
 * can be shown, with a context able to host a dialog. Each button and the cancel path (back) calls
 * gotResult once: OK reports success, Cancel and cancelling report failure.
 */
package com.zennomex.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * 网页 alert / confirm / prompt 的原生对话框，结果通过 Result 回传给 WebView
 */
public class CordovaDialogsHelper {
    private final Context context;

    public CordovaDialogsHelper(Context context) {
        this.context = context;
    }

    /**
     * An alert has only OK, so its value is always null, and cancelling it still reports false.
     */
    public void showAlert(String message, final Result result) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.gotResult(true, null))
                .setOnCancelListener(dialog -> result.gotResult(false, null))
                .show();
    }

    public void showConfirm(String message, final Result result) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.gotResult(true, null))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.gotResult(false, null))
                .setOnCancelListener(dialog -> result.gotResult(false, null))
                .show();
    }

    public void showPrompt(String message, String defaultValue, final Result result) {
        // The field starts with the default text only when one is given; OK passes the text as
        // typed, while Cancel and back pass null.
        final EditText input = new EditText(context);
        if (defaultValue != null) {
            input.setText(defaultValue);
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(input)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.gotResult(true, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.gotResult(false, null))
                .setOnCancelListener(dialog -> result.gotResult(false, null))
                .show();
    }

    /**
     * success is true only for OK; value is non-null only for a prompt's OK, and it may be an
     * empty string.
     */
    public interface Result {
        void gotResult(boolean success, String value);
    }
}
