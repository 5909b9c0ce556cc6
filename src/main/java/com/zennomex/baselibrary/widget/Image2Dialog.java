/*
 * A dialog with a top image, a title, optional content, an optional highlighted tip, and up to
 * three controls: a cancel icon, a cancel text button and an OK text button, with a center line
 * between the buttons. The Builder decides each control's visibility from which texts and
 * listeners were given. The listeners are DialogInterface.OnClickListener and receive the dialog
 * and BUTTON_NEGATIVE or BUTTON_POSITIVE. No control dismisses the dialog by itself.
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

public class Image2Dialog extends Dialog {

    public Image2Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img2);
    }

    public static class Builder {
        private int mainImage;
        private String title;
        private String content;
        private boolean cancelable;
        private String okText;
        /**
         * Passed to Utils.getColor only when greater than 0. The default of 0 keeps the layout's
         * color; the same holds for cancelTextColor.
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

        public Image2Dialog build(Context context) {
            final Image2Dialog dialog = new Image2Dialog(context, R.style.Dialog_No_Border);
            ImageView ivTopImg = dialog.findViewById(R.id.iv_top_img);
            View viewCenterLine = dialog.findViewById(R.id.view_center_line);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);

            ivTopImg.setImageResource(mainImage);
            tvTitle.setText(title);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            // Content that StringUtils.isEmpty reports as empty hides the content view, so no
            // blank gap is left under the title.
            if (StringUtils.isEmpty(content)) {
                tvContent.setVisibility(View.GONE);
            }
            TextView tvImportantTip = dialog.findViewById(R.id.tv_important_tip);
            // The tip view is made VISIBLE only for non-empty text; otherwise its visibility from
            // the layout is kept.
            if (!StringUtils.isEmpty(importantTip)) {
                tvImportantTip.setVisibility(View.VISIBLE);
                tvImportantTip.setText(importantTip);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
            // The cancel icon and the cancel text button are alternatives, and setting cancelText
            // hides the icon. For example, with cancelText "No" and a listener, the icon is GONE
            // and the text button shows. With a null cancelText and a listener, the icon shows and
            // the text button is GONE.
            ivCancel.setVisibility(cancelText != null ? View.GONE : View.VISIBLE);
            // Without a cancel listener, both the icon and the center line are hidden, because no
            // second button remains to separate.
            if (onCancelClickListener != null) {

                ivCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                ivCancel.setVisibility(View.GONE);
                viewCenterLine.setVisibility(View.GONE);
            }

            RelativeLayout rltOkBtn = dialog.findViewById(R.id.rlt_ok_btn);
            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            // The click is set on the rlt_ok_btn container, so the whole button area responds. If
            // the text or the listener is missing, the container and the center line are hidden.
            if (okText != null && onOkClickListener != null) {
                tvOk.setText(okText);
                rltOkBtn.setOnClickListener(v -> onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                // Only positive values reach Utils.getColor. Zero and negative ints, which include
                // opaque ARGB literals such as 0xFF000000, leave the layout's color unchanged.
                if (0 < okTextColor) {
                    tvOk.setTextColor(Utils.getColor(okTextColor));
                }
            } else {
                rltOkBtn.setVisibility(View.GONE);
                viewCenterLine.setVisibility(View.GONE);
            }

            RelativeLayout rltCancelBtn = dialog.findViewById(R.id.rlt_cancel_btn);
            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            // The color is applied even when the cancel text button ends up hidden below.
            if (0 < cancelTextColor) {
                tvCancel.setTextColor(Utils.getColor(cancelTextColor));
            }
            // Like OK, the cancel text button needs both text and a listener. Its click reports
            // BUTTON_NEGATIVE, the same code the cancel icon reports.
            if (cancelText != null && onCancelClickListener != null) {
                rltCancelBtn.setVisibility(View.VISIBLE);
                tvCancel.setText(cancelText);
                rltCancelBtn.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                rltCancelBtn.setVisibility(View.GONE);
            }

            return dialog;
        }

    }

}
