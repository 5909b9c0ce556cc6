/*
 * Draggable floating ad badge built on AbstractDragFloatActionButton: renderView binds the image
 * and close views, and showSmallAdsInfo shows the badge with the ad cover image or hides it when
 * no ad is given. The close button only hides the badge, so showing a new ad makes it visible
 * again.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.request_monitor.AbstractDragFloatActionButton;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

public class AdsDragView extends AbstractDragFloatActionButton {
    ImageView ivAds;
    ImageView ivAdsClose;

    public AdsDragView(Context context) {
        super(context);
    }

    public AdsDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ads_drag;
    }

    @Override
    public void renderView(View view) {
        ivAds = view.findViewById(R.id.iv_ads);
        ivAdsClose = view.findViewById(R.id.iv_ads_close);
        // Hides the whole view rather than removing it.
        ivAdsClose.setOnClickListener(v -> setVisibility(View.GONE));
    }

    /**
     * ivAds is assigned only in renderView, so that must have run first. GIF covers, found by a
     * case-insensitive suffix, load at 60 by 60 dp.
     */
    public void showSmallAdsInfo(AppAdsInfo2 adsInfo) {
        if (adsInfo != null) {
            setVisibility(View.VISIBLE);
            String coverImage = adsInfo.getCoverImage();
            if (coverImage != null && coverImage.toLowerCase().endsWith("gif")) {
                ImageLoadUtils.loadGifWithOrgIdWH(ivAds, coverImage, "hipsam", adsInfo.getOrganizationId(), R.drawable.base_banner_default_0, Utils.getDimen(R.dimen.dp_60), Utils.getDimen(R.dimen.dp_60));
            } else {
                ImageLoadUtils.loadImageWithOrgId(ivAds, coverImage, "hipsam", adsInfo.getOrganizationId(), R.drawable.base_banner_default_0);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
