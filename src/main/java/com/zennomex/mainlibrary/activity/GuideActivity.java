/*
 * Shows a swipeable guide whose pages are the named guide images that resolve, taken in order and
 * stopping at the first missing one. onBindView loads the images, sets the page count from them
 * and installs an adapter that inflates one image page per position. The last page gets a click
 * area that calls Utils.login and closes the activity. A page-change listener hides the indicator
 * on the last page and the login text on every other page.
 */
package com.zennomex.mainlibrary.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.indicator.CircleIndicator;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.R2;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    @BindView(R2.id.vp_guide)
    ViewPager vpGuide;

    @BindView(R2.id.indicator)
    CircleIndicator circleIndicator;

    @BindView(R2.id.tv_login_now)
    TextView tvLoginNow;

    /**
     * Page count, copied from the loaded image list before the adapter and listener read it; it
     * stays 0 when no image resolved.
     */
    private int NUM = 0;
    private String[] imageGuides = new String[]{"main_guide_0", "main_guide_1", "main_guide_2", "main_guide_3", "main_guide_4"};

    private ArrayList<Drawable> imgDrawables = new ArrayList<>();

    @Override
    protected Object setLayout() {
        return R.layout.main_activity_guide;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        initDrawables();

        NUM = imgDrawables.size();

        // With no images the pager gets no adapter, only a toast, yet the indicator and page
        // listener below are still attached to the empty pager.
        if (imgDrawables.size() == 0) {
            Toast("The number of guide images is wrong,please connect developer");
        } else {
            //设置Pager Adapter
            setPagerAdapter();
        }

        // The indicator is bound to the pager and then hidden at once; nothing in this class makes
        // it visible again.
        circleIndicator.setViewPager(vpGuide);
        circleIndicator.setVisibility(View.GONE);

        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // NUM - 1 is the last page index, e.g. 4 when all five images load.
                if (position == NUM - 1) {
                    //最后一页不显示
                    circleIndicator.setVisibility(View.GONE);
                } else {
                    tvLoginNow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (NUM == 1) {
            circleIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Loads images in array order and returns at the first name that yields null, so if images 0
     * and 1 exist but 2 is missing only two pages are shown, even when 3 and 4 exist.
     */
    private void initDrawables() {
        for (int i = 0; i < 5; i++) {
            Drawable img = Utils.getDrawable(imageGuides[i], Hippius.getApplicationContext());
            if (img != null) {
                imgDrawables.add(img);
            } else {
                return;
            }
        }
    }

    /**
     * Reached only from the click area on the last page; finish() removes the guide from the back
     * stack after the login call.
     */
    private void goLoginPage(View view) {
        Utils.login(null);
        finish();
    }

    /**
     * adapter设置
     */
    private void setPagerAdapter() {
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return NUM;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated without attaching, then added to the container below, and
                // the view itself is the key object that isViewFromObject matches.
                View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.main_guide_item, container, false);
                ImageView ivView = view.findViewById(R.id.iv_view);
                ivView.setImageDrawable(imgDrawables.get(position));
                //当滚动到最后一页时，添加点击
                if (position == NUM - 1) {
                    View clickView = view.findViewById(R.id.v_click);
                    clickView.setOnClickListener(v -> goLoginPage(v));
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }


    /**
     * This screen supplies no view interface and no presenter to the base class.
     */
    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
