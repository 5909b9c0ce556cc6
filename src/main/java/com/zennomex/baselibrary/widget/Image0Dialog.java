/*
 * A dialog with a main image, a secondary image, a main title and an optional subtitle. Its
 * Builder creates the dialog with the Dialog_No_Border style and fills in those views. When the
 * dialog is shown, the secondary image is animated to full opacity and full scale with an
 * overshoot over one second.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

/**
 * 顶部为图片的dialog
 *
 */
public class Image0Dialog extends Dialog {

    public Image0Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img0);
    }

    /**
     * The animation starts after super.show so the view is already on screen. It targets alpha 1
     * and scale 1, so it only shows movement if the layout starts iv_sub_img transparent or scaled
     * down.
     */
    @Override
    public void show() {
        super.show();
        findViewById(R.id.iv_sub_img)
                .animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(1000)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    public static class Builder {
        private int mainImgId;
        private int subImgId;
        private String mainTitle;
        private String subTitle;

        public Builder setMainImgRes(int resId) {
            this.mainImgId = resId;
            return this;
        }

        public Builder setSubImgRes(int resId) {
            this.subImgId = resId;
            return this;
        }

        public Builder setMainTitle(String title) {
            this.mainTitle = title;
            return this;
        }

        public Builder setSubTitle(String title) {
            this.subTitle = title;
            return this;
        }

        /**
         * Unset image ids stay 0 and an unset title stays null, so those views are set to no
         * drawable and empty text.
         */
        public Image0Dialog build(Context context) {
            final Image0Dialog dialog = new Image0Dialog(context, R.style.Dialog_No_Border);
            ImageView ivTopImg = dialog.findViewById(R.id.iv_top_img);
            ImageView ivSubImg = dialog.findViewById(R.id.iv_sub_img);
            TextView tvMainTitle = dialog.findViewById(R.id.tv_main_title);
            TextView tvSubTitle = dialog.findViewById(R.id.tv_sub_title);

            ivTopImg.setImageResource(mainImgId);
            ivSubImg.setImageResource(subImgId);
            tvMainTitle.setText(mainTitle);
            // Only a non-null subtitle makes its view VISIBLE; otherwise the visibility from the
            // layout is kept.
            if (subTitle != null) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitle);
            }

            return dialog;
        }

    }

}
