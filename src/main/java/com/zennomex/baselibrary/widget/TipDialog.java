/*
 * Builds a borderless prompt dialog with no input field from options collected by the nested
 * Builder. build inflates the layout, then shows or hides the title, the highlighted tip, the
 * cancel and OK buttons and their divider line, depending on which values were set. Button taps go
 * to the caller's listeners as BUTTON_NEGATIVE or BUTTON_POSITIVE, and no tap dismisses the dialog
 * on its own.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 非输入的提示框
 */

public class TipDialog extends Dialog {

    public TipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.base_dialog_tip);
    }

    public static class Builder {
        private String title;
        private String importTip;
        private CharSequence content;
        private String cancelText;
        private String okText;
        /**
         * Holds a color resource id, not a color value; the default 0 leaves the OK text color
         * from the layout.
         */
        private int okTextColor;
        /**
         * Defaults to true and is applied with Dialog.setCancelable at the end of build, so the
         * back key can close the dialog unless this is turned off.
         */
        private boolean cancelable = true;
        private DialogInterface.OnClickListener onOkClickListener;
        private DialogInterface.OnClickListener onCancelClickListener;

        private boolean center = false;

        public TipDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TipDialog.Builder setImportTip(String importTip) {
            this.importTip = importTip;
            return this;
        }

        public TipDialog.Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public TipDialog.Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public TipDialog.Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public TipDialog.Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }

        public TipDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TipDialog.Builder setOnOkClickListener(DialogInterface.OnClickListener onOkClickListener) {
            this.onOkClickListener = onOkClickListener;
            return this;
        }

        public TipDialog.Builder setOnCancelClickListener(DialogInterface.OnClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public TipDialog.Builder setContentCenter() {
            this.center = true;
            return this;
        }

        public TipDialog build(Context context) {
            final TipDialog dialog = new TipDialog(context, R.style.Dialog_No_Border);

            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            View line = dialog.findViewById(R.id.line);
            tvTitle.setText(title);
            // An empty or null title hides the title view rather than leaving a blank row.
            if (StringUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            }
            TextView tvImportantTip = dialog.findViewById(R.id.tv_important_tip);
            tvImportantTip.setText(importTip);
            // Only a non-null tip switches the view to VISIBLE; an empty string still counts,
            // unlike the title check above.
            if (importTip != null) {
                tvImportantTip.setVisibility(View.VISIBLE);
            }
            TextView tvContent = dialog.findViewById(R.id.tv_content);
            // LinkMovementMethod, set right after this, replaces the scrolling method. Because it
            // is a subclass of ScrollingMovementMethod, long text still scrolls, and link spans in
            // content become tappable.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            // 设置弹出的滑动
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // 去除点击事件的背景
            tvContent.setHighlightColor(Utils.getColor(R.color.translucent));
            tvContent.setText(content);

            //内容是否居中
            if (center) {
                // Centered mode replaces the padding on all four sides: dp_20 on the left and
                // right, dp_5 on top and none at the bottom.
                tvContent.setPadding(Utils.getDimen(R.dimen.dp_20), Utils.getDimen(R.dimen.dp_5), Utils.getDimen(R.dimen.dp_20), 0);
                tvContent.setGravity(Gravity.CENTER);
            }

            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelText);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
            // Without a cancel listener, the cancel button and the divider line are both hidden,
            // leaving only the OK button.
            if (onCancelClickListener != null) {
                tvCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                tvCancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            // OK needs both text and a listener. If either is missing, the OK button and the
            // divider are hidden, so a builder with only a cancel listener gives a single cancel
            // button.
            if (okText != null && onOkClickListener != null) {
                tvOk.setVisibility(View.VISIBLE);
                // Only a positive resource id is resolved, through ContextCompat.getColor with the
                // context passed to build.
                if (okTextColor > 0) {
                    tvOk.setTextColor(ContextCompat.getColor(context, okTextColor));
                }

                tvOk.setText(okText);
                tvOk.setOnClickListener(v -> onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));

            } else {
                tvOk.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
