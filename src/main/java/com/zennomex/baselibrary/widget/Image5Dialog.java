/*
 * A dialog with a top image, a title, content text and a single confirm button, assembled by its
 * Builder. Clicking confirm dismisses the dialog first and then calls the optional
 * OnConfirmClickListener. If no listener is set, confirm only dismisses.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

public class Image5Dialog extends Dialog {

    public Image5Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img5);
    }

    /**
     * A no-argument callback, unlike DialogInterface listeners. It gets no dialog because the
     * dialog is already dismissed when it runs.
     */
    public interface OnConfirmClickListener {
        void onClick();
    }

    public static class Builder {
        private int mainImgId;
        private String mainTitle;
        private String content;
        private OnConfirmClickListener listener;

        public Builder setMainImgRes(int resId) {
            this.mainImgId = resId;
            return this;
        }

        public Builder setMainTitle(String title) {
            this.mainTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmClick(OnConfirmClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unset fields stay 0 or null, so the image gets no drawable and the texts are set to
         * null.
         */
        public Image5Dialog build(Context context) {
            final Image5Dialog dialog = new Image5Dialog(context, R.style.Dialog_No_Border);
            ImageView ivTopImg = dialog.findViewById(R.id.iv_top_img);
            TextView tvMainTitle = dialog.findViewById(R.id.tv_main_title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);

            ivTopImg.setImageResource(mainImgId);
            tvMainTitle.setText(mainTitle);
            tvContent.setText(content);
            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the callback, so the dialog is already gone by the time
                    // caller code reacts. A null listener means the click only closes the dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            return dialog;
        }

    }
}
