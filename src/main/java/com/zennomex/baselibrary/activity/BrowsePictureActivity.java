/*
 * A full-screen picture browser that pages through a list of image paths or URLs in a ViewPager.
 * It starts at the index passed in the intent. The two static starters pack the index as a string
 * and the URLs as a string list; readIntent unpacks them and init clamps the index before setting
 * the adapter. It builds no presenter or view, so BaseActivity attaches nothing.
 */
package com.zennomex.baselibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;

import java.io.File;
import java.util.ArrayList;

/**
 * 浏览选择图片界面
 */

public class BrowsePictureActivity extends BaseActivity {
    public static final String CURRENT_INDEX = "current_index";
    public static final String URLS = "urls";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    @BindView(R2.id.him_view_pager)
    ViewPager mViewPager;
    private ArrayList<String> mUrls;
    private int mCurrentIndex;

    /**
     * The index travels as a String extra and is parsed with Integer.parseInt in readIntent, so it
     * must hold a valid integer.
     */
    public static void startActivity(Context context, String currentIndex, ArrayList<String> urls) {
        Intent intent = new Intent(context, BrowsePictureActivity.class);
        intent.putExtra(CURRENT_INDEX, currentIndex);
        intent.putStringArrayListExtra(URLS, urls);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Integer index, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Intent intent = new Intent(context, BrowsePictureActivity.class);
        intent.putExtra(CURRENT_INDEX, index.toString());
        intent.putStringArrayListExtra(URLS, urls);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.browse_aty_photo;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // This re-initialises the immersion bar with light status-bar text, replacing the base
        // setting that follows dark mode.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        readIntent(getIntent());
        init();
    }

    private void init() {
        ImageAdapter adapter = new ImageAdapter();
        // This keeps the start page within the list. For example, index 5 with three URLs becomes
        // 2, and -1 becomes 0.
        if (mCurrentIndex < 0) {
            mCurrentIndex = 0;
        } else if (mCurrentIndex >= mUrls.size()) {
            mCurrentIndex =  mUrls.size() - 1;
        }
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurrentIndex);
        adapter.notifyDataSetChanged();
    }

    private void readIntent(Intent intent) {
        mCurrentIndex = Integer.parseInt(intent.getStringExtra(CURRENT_INDEX));
        mUrls = intent.getStringArrayListExtra(URLS);
    }

    /**
      * 实现适配器展示图片的适配器， 继承自pageradapter
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View photoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_view_image, container, false);
            ImageView  imageView = (ImageView) photoView.findViewById(R.id.iv_browse_image);
            // Any string containing "http" is loaded as a URL. Anything else is treated as a local
            // file path, and a missing file leaves the page blank.
            if (mUrls.get(position).contains(HTTP) || mUrls.get(position).contains(HTTPS)) {
                Glide.with(getApplicationContext()).load(mUrls.get(position)).into(imageView);
            } else {
                File imgFile = new File(mUrls.get(position));
                if (imgFile.exists()) {
                    Glide.with(getApplicationContext()).load(imgFile).into(imageView);
                }
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works here because instantiateItem returns the inflated view itself as the
            // page key.
            return view == object;
        }
    }
}
