package com.zennomex.baselibrary.widget.banner;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框：一段文字和一个"确定"按钮
 */
public class CommonDialog {

    private final AlertDialog dialog;

    private CommonDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static CommonDialog newInstance(Context context, String message) {
        return new CommonDialog(context, message);
    }

    public void show() {
        dialog.show();
    }
}
