/*
 * Builds a borderless prompt dialog with a single OK button. The constructor inflates the layout
 * and caches the three views, and Builder.build fills them from the values set, hides the title or
 * content when it is null and applies the cancelable flag.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 自定义提示框2
 */
public class TipDialog2 extends Dialog {

    private TextView tvTitle, tvContent, tvOK;

    public TipDialog2(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_tip2);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvOK = findViewById(R.id.tv_ok);
    }

    public static class Builder {
        private String title;
        private String content;
        private String okText;
        private boolean cancelAble = true;
        /**
         * A color resource id resolved through Utils.getColor; 0 keeps the color from the layout.
         */
        private int okTextColor;

        private DialogInterface.OnClickListener onPositiveClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOkText(String text) {
            this.okText = text;
            return this;
        }

        public Builder setOkTextColor(int colorRes) {
            this.okTextColor = colorRes;
            return this;
        }

        public Builder setPositiveClickListener(DialogInterface.OnClickListener onPositiveClickListener) {
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble =  cancelAble;
            return this;
        }

        public TipDialog2 build(Context context) {
            final TipDialog2 dialog = new TipDialog2(context);
            // A null title hides the view, while an empty string keeps it visible with no text.
            if (title != null) {
                dialog.tvTitle.setText(title);
            } else {
                dialog.tvTitle.setVisibility(View.GONE);
            }
            if (content != null) {
                dialog.tvContent.setText(content);
            } else {
                dialog.tvContent.setVisibility(View.GONE);
            }
            // A null okText keeps whatever label the layout gives the button.
            if (okText != null) {
                dialog.tvOK.setText(okText);
            }
            // Any non-zero id is resolved here, through Utils.getColor rather than the context
            // passed to build.
            if (okTextColor != 0) {
                dialog.tvOK.setTextColor(Utils.getColor(okTextColor));
            }
            dialog.setCancelable(cancelAble);
            // The OK listener is called when set; a builder with no
            // setPositiveClickListener makes the button dismiss the dialog.
            dialog.tvOK.setOnClickListener(v -> {
                // The lambda reads the builder's field when the button is tapped. Calling
                // setPositiveClickListener on the same builder after build therefore still changes
                // what this dialog's button does.
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
