/*
 * A dialog with a top image, a title and content text, built through its Builder. It also has a
 * close icon that dismisses it. The Builder offers no cancelable setting, so the Dialog default
 * for the back key and outside touches applies.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

public class Image3Dialog extends Dialog {

    public Image3Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img3);
    }

    public static class Builder {
        private int mainImgId;
        private String mainTitle;
        private String content;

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


        /**
         * Fields that were never set stay 0 or null, so the image gets no drawable and the texts
         * are set to null.
         */
        public Image3Dialog build(Context context) {
            final Image3Dialog dialog = new Image3Dialog(context, R.style.Dialog_No_Border);
            ImageView ivTopImg = dialog.findViewById(R.id.iv_top_img);
            TextView tvMainTitle = dialog.findViewById(R.id.tv_main_title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);

            ivTopImg.setImageResource(mainImgId);
            tvMainTitle.setText(mainTitle);
            tvContent.setText(content);
            // The close icon only dismisses the dialog and reports nothing back to the caller.
            dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }



    }
}
