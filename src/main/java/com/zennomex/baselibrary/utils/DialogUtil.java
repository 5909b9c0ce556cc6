/*
 * Shared dialogs built on TipDialog, with their title and button texts taken from string
 * resources.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.TipDialog;

/**
 * Dialogs shared by the modules.
 */
public class DialogUtil {

    /**
     * Tells the user that a permission was refused and what it is needed for.
     */
    public static void showPermissionDeniedDialog(Context context, String desc) {
        // A single OK button whose only action is to dismiss the dialog, and the dialog is shown
        // right away.
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(desc)
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnOkClickListener((dialog, which) -> dialog.dismiss())
                .build(context)
                .show();
    }
}
