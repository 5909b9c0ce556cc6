/*
 * A dialog with a top image, a title, optional content, an optional tip, a cancel icon, and cancel
 * and OK text buttons separated by a center line, assembled by its Builder. Its Builder uses the
 * same visibility rules as Image2Dialog but inflates base_dialog_img4. The listeners are
 * DialogInterface.OnClickListener and receive the dialog with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 * Dismissing is left to the listeners.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

public class Image4Dialog extends Dialog {

    public Image4Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img4);
    }

    public static class Builder {
        private int mainImage;
        private String title;
        private String content;
        private boolean cancelable;
        private String okText;
        /**
         * Applied through Utils.getColor only when greater than 0; the default of 0 leaves the
         * layout's color in place.
         */
        private int okTextColor;
        private String cancelText;
        private int cancelTextColor;
        private OnClickListener onOkClickListener;
        private OnClickListener onCancelClickListener;
        private String importantTip;

        public Builder setMainImage(int mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnOKListener(OnClickListener onOkClickListener) {
            this.onOkClickListener = onOkClickListener;
            return this;
        }

        public Builder setOnCancelListener(OnClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public Builder setOKText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder setImportTip(String importTip) {
            this.importantTip = importTip;
            return this;
        }

        public Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }


        public Image4Dialog build(Context context) {
            final Image4Dialog dialog = new Image4Dialog(context, R.style.Dialog_No_Border);
            ImageView ivTopImg = dialog.findViewById(R.id.iv_top_img);
            View view_center_line = dialog.findViewById(R.id.view_center_line);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);

            ivTopImg.setImageResource(mainImage);
            tvTitle.setText(title);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            // Content that StringUtils.isEmpty treats as empty hides the content view entirely.
            if (StringUtils.isEmpty(content)) {
                tvContent.setVisibility(View.GONE);
            }
            TextView tvImportantTip = dialog.findViewById(R.id.tv_important_tip);
            // The tip becomes VISIBLE only for non-empty text; otherwise the layout's own
            // visibility stays.
            if (!StringUtils.isEmpty(importantTip)) {
                tvImportantTip.setVisibility(View.VISIBLE);
                tvImportantTip.setText(importantTip);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
            // Setting cancelText hides the icon because the cancel text button takes its place. A
            // null cancelText with a listener shows the icon instead.
            ivCancel.setVisibility(cancelText != null ? View.GONE : View.VISIBLE);
            // Without a cancel listener, the icon and the center line are both hidden, whatever
            // cancelText holds.
            if (onCancelClickListener != null) {

                ivCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                ivCancel.setVisibility(View.GONE);
                view_center_line.setVisibility(View.GONE);
            }

            RelativeLayout rlt_ok_btn = dialog.findViewById(R.id.rlt_ok_btn);
            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            // The OK click is on the container rlt_ok_btn. Missing text or a missing listener
            // hides the container and the center line together.
            if (okText != null && onOkClickListener != null) {
                tvOk.setText(okText);
                rlt_ok_btn.setOnClickListener(v -> onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                // The test is 0 < value, so 0 and negative ints such as opaque ARGB literals skip
                // the call and keep the layout's color.
                if (0 < okTextColor) {
                    tvOk.setTextColor(Utils.getColor(okTextColor));
                }
            } else {
                rlt_ok_btn.setVisibility(View.GONE);
                view_center_line.setVisibility(View.GONE);
            }

            RelativeLayout rlt_cancel_btn = dialog.findViewById(R.id.rlt_cancel_btn);
            TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
            // The cancel color is set before the visibility check, so it applies even when the
            // button stays hidden.
            if (0 < cancelTextColor) {
                tv_cancel.setTextColor(Utils.getColor(cancelTextColor));
            }
            // The cancel text button needs both text and a listener, and it reports
            // BUTTON_NEGATIVE like the icon.
            if (cancelText != null && onCancelClickListener != null) {
                rlt_cancel_btn.setVisibility(View.VISIBLE);
                tv_cancel.setText(cancelText);
                rlt_cancel_btn.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                rlt_cancel_btn.setVisibility(View.GONE);
            }

            return dialog;
        }

    }
}
