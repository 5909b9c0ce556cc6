/*
 * Image carousel inflated from a layout that holds a ViewPager and a row of dots. setImages copies
 * the list, rebuilds one dot per image, and installs a new adapter whose pages the loader creates
 * and fills. Page changes and the initial setup repaint the dots, with the selected page using the
 * selected drawable. The loader must be set before pages are created, since instantiateItem calls
 * it directly; GlideBannerLoader's constructor does this.
 */
package com.zennomex.baselibrary.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.banner.loader.GlideBannerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片由 GlideBannerLoader 创建和加载，底部圆点指示当前页，点击回调位置
 */
public class Banner extends FrameLayout {
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private GlideBannerLoader mImageLoader;
    /**
     * The banner's own copy of the images, so later edits to the caller's list show only after
     * setImages is called again.
     */
    private final List<Object> mImages = new ArrayList<>();
    private OnBannerListener mListener;

    public interface OnBannerListener {
        void onBannerClick(int position);
    }

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_widget_banner, this);
        mViewPager = findViewById(R.id.vp_banner);
        mIndicator = findViewById(R.id.circleIndicator);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setImageLoader(GlideBannerLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public int getCount() {
        return mImages.size();
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        mIndicator.removeAllViews();
        // The size check in the condition means one image or none adds no dots; two images add two
        // dots, each 6dp square with 3dp margins on both sides.
        for (int i = 0; i < mImages.size() && mImages.size() > 1; i++) {
            View dot = new View(getContext());
            int size = Utils.dp2px(6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            mIndicator.addView(dot, params);
        }
        // A fresh adapter on every call makes the pager rebuild its pages from the new list.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BannerView view = mImageLoader.createImageView(getContext());
                // The click position is the adapter position, which is also the index into the
                // image list.
                mImageLoader.displayImage(getContext(), mImages.get(position), view);
                view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onBannerClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view matches instantiateItem returning the page view itself as the
                // key.
                container.removeView((View) object);
            }
        });
        // Highlights the first dot immediately, because setting an adapter does not report a page
        // selection.
        updateIndicator(0);
        return this;
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Only existing dots are touched, so with no dots this does nothing for any position.
            mIndicator.getChildAt(i).setBackgroundResource(i == position ? R.drawable.base_banner_dot_selected : R.drawable.base_banner_dot);
        }
    }
}
