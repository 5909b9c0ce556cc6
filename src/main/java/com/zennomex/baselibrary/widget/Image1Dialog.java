/*
 * A dialog with a top image, a title, scrollable content text, an optional cancel icon and an
 * optional OK button, assembled by its Builder. The listeners are DialogInterface.OnClickListener,
 * inherited from Dialog. They receive the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE. Neither
 * control dismisses the dialog by itself, so a listener that wants the dialog closed must dismiss
 * it.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

/**
 * 顶部为图片的dialog
 *
 */
public class Image1Dialog extends Dialog {

    public Image1Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img1);
    }


    public static class Builder {
        private int mainImage;
        private String title;
        private String content;
        /**
         * Defaults to false, so unless it is set the built dialog ignores both the back key and
         * touches outside it.
         */
        private boolean cancelable;
        private String okText;
        private OnClickListener onOkClickListener;
        private OnClickListener onCancelClickListener;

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

        public Image1Dialog build(Context context) {
            final Image1Dialog dialog = new Image1Dialog(context, R.style.Dialog_No_Border);
            ImageView ivTopImg = dialog.findViewById(R.id.iv_top_img);
            TextView tvTitle = dialog.findViewById(R.id.tv_main_title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);

            ivTopImg.setImageResource(mainImage);
            tvTitle.setText(title);
            // The scrolling movement method lets long content scroll inside the TextView instead
            // of being cut off.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);

            // The single cancelable flag controls both back-key cancelling and outside-touch
            // cancelling.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
            // The cancel icon is shown only when a cancel listener exists; without one it is
            // hidden entirely.
            if (onCancelClickListener != null) {
                ivCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                ivCancel.setVisibility(View.GONE);
            }
            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            // The OK button needs both text and a listener. For example, text "OK" with a null
            // listener hides it just as a missing text would.
            if (okText != null && onOkClickListener != null) {
                tvOk.setVisibility(View.VISIBLE);
                tvOk.setText(okText);
                tvOk.setOnClickListener(v -> onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            } else {
                tvOk.setVisibility(View.GONE);
            }
            return dialog;
        }

    }
}
