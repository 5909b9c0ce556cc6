/*
 * Shows a borderless dialog with a title, a multi-line text field and cancel/OK buttons.
 * newInstance builds it, sets the title and sends each button tap to a caller listener, and
 * getContent reads what the user typed.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

/**
 * 带输入框的自定义Dialog
 */

public class TextAreaDialog extends Dialog {
    private EditText edtContent;
    private TextView tvTitle,tvCancel,tvOK;

    public TextAreaDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_text_area);
        init();
    }

    private void init() {
        tvTitle = findViewById(R.id.tv_title);
        edtContent = findViewById(R.id.edt_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOK = findViewById(R.id.tv_ok);
    }

    public String getContent() {
        return edtContent.getText().toString();
    }

    /**
     * Both listeners must be non-null by the time a button is tapped, because the lambdas call
     * them directly. Neither tap dismisses the dialog, so the listener has to call dismiss itself.
     */
    public static TextAreaDialog newInstance(Activity activity, String title,
                                             DialogInterface.OnClickListener onCancelClickListener,
                                             final DialogInterface.OnClickListener onOkClickListener) {
        final TextAreaDialog dialog = new TextAreaDialog(activity);
        dialog.tvTitle.setText(title);
        dialog.tvOK.setOnClickListener(v -> onOkClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE));
        dialog.tvCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE));

        return dialog;
    }
}
