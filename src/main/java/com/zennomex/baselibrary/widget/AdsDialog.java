/*
 * Popup ad dialog: the nested Builder collects the ad data and two click callbacks, then build
 * creates the dialog, wires the ad image and close button, loads the popup image and may switch to
 * a forced mode. Per-user read marks in SPConfig, keyed by ad uuid plus the stored user id, let a
 * forced ad become dismissible once that user has tapped it. Callers read noShowAgain afterwards
 * to learn the checkbox state.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

public class AdsDialog extends Dialog {
    private ImageButton ivClose;
    private ImageView ivAds;
    private CheckBox ckbTip;
    private TextView tvForceTip;

    public AdsDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_ads);
        ivClose = findViewById(R.id.iv_close);
        ivAds = findViewById(R.id.iv_ads);
        ckbTip = findViewById(R.id.ckb_tip);
        tvForceTip = findViewById(R.id.tv_force_tip);

    }

    /**
     * @return 是否勾选不再显示
     */
    public boolean noShowAgain() {
        // Only reports the checkbox; storing the choice is left to the caller.
        return ckbTip.isChecked();
    }

    public static class Builder {


        private AppAdsInfo2 appAdsInfo;


        private DialogInterface.OnClickListener onCancelListener;

        private DialogInterface.OnClickListener onDetailListener;

        public Builder setAppAdsInfo(AppAdsInfo2 appAdsInfo) {
            this.appAdsInfo = appAdsInfo;
            return this;
        }


        public Builder setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDetailListener(DialogInterface.OnClickListener onDetailListener) {
            this.onDetailListener = onDetailListener;
            return this;
        }


        /**
         * Neither callback dismisses the dialog; both receive it with BUTTON_POSITIVE, so each
         * listener must dismiss it itself. A view whose callback is unset gets no click handler at
         * all.
         */
        public AdsDialog build(Context context) {
            String userId = SPConfig.getString("sp_userid", "");
            AdsDialog dialog = new AdsDialog(context);
            if (onDetailListener != null) {
                //详情
                dialog.ivAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read mark is written before the callback and only when a redirect
                        // URL exists, which matches one of the conditions that makes the dialog
                        // forced below.
                        if (!StringUtils.isEmpty(appAdsInfo.getRedirectUrl())) {
                            //记录已经点击过广告
                            SPConfig.putBoolean("sp_ads_has_read" + appAdsInfo.getAdUuid() + userId, true);
                        }
                        onDetailListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (onCancelListener != null) {
                //取消
                dialog.ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (appAdsInfo != null) {
                String popupImage = appAdsInfo.getPopupImage();
                // GIFs are detected by a case-insensitive name suffix and loaded at 300 by 370 dp;
                // any other image goes through the static loader.
                if (popupImage != null && popupImage.toLowerCase().endsWith("gif")) {
                    ImageLoadUtils.loadGifWithOrgIdWH(dialog.ivAds, popupImage, "hipsam", appAdsInfo.getOrganizationId(), R.drawable.base_banner_default_0, Utils.getDimen(R.dimen.dp_300), Utils.getDimen(R.dimen.dp_370));
                } else {
                    ImageLoadUtils.loadImageWithOrgId(dialog.ivAds, popupImage, "hipsam", appAdsInfo.getOrganizationId(), R.drawable.base_banner_default_0);
                }
                boolean hasRead = SPConfig.getBoolean("sp_ads_has_read" + appAdsInfo.getAdUuid() + userId, false);
                // Forced when firstFlag is 1, a redirect URL exists and this user has no read
                // mark. Example: a first show with firstFlag 1 and a URL gives needCheck true;
                // after the image is tapped the mark is stored, so the next build keeps the close
                // button and checkbox.
                boolean needCheck = 1 == appAdsInfo.getFirstFlag() && !hasRead && !StringUtils.isEmpty(appAdsInfo.getRedirectUrl());
                if (needCheck) {
                    //第一次到指定页面
                    dialog.setCancelable(false);
                    //需要点击进入才系统才能进入，不显示取消按钮和 不再提示和 继续
                    dialog.ivClose.setVisibility(View.GONE);
                    dialog.ckbTip.setVisibility(View.GONE);
                    dialog.tvForceTip.setVisibility(View.VISIBLE);

                }
            }
            return dialog;
        }
    }
}
