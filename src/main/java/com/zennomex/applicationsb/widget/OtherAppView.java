/*
 * Shows the remaining applications in a ViewPager with an IndicatorView2 below it.
 * setFragmentManager creates OtherAppPagerAdapter over mOtherApps and must come before
 * updateOtherApps. updateOtherApps refills that shared list, notifies the adapter and decides
 * whether the indicator is shown.
 */
package com.zennomex.applicationsb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.adapter.OtherAppPagerAdapter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.widget.IndicatorView2;

import java.util.ArrayList;

public class OtherAppView extends RelativeLayout {

    private static final String TAG = "OtherAppView";

    private ViewPager mViewPager;
    private IndicatorView2 mIndicatorView;
    private OtherAppPagerAdapter mOtherAppPagerAdapter;
    private ArrayList<Application> mOtherApps = new ArrayList<>();

    private View mView;

    public OtherAppView(Context context) {
        this(context, null);
    }

    public OtherAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = LayoutInflater.from(context).inflate(R.layout.app_card_other_apps, this);
        init();
    }

    private void init() {
        mViewPager = mView.findViewById(R.id.vp_pager);
        // give the pager a stable id of its own so the indicator can be placed below it
        int id = R.id.vp_other_apps;
        // The pager gets a fixed id so the indicator's BELOW rule can refer to it.
        mViewPager.setId(id);
        mIndicatorView = (IndicatorView2) mView.findViewById(R.id.indicatorView);
        // The existing params are changed in place, and the rule applies at the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndicatorView.getLayoutParams();
        layoutParams.addRule(BELOW, id);
        mIndicatorView.setUpWithViewPager(mViewPager);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mOtherAppPagerAdapter = new OtherAppPagerAdapter(getContext(), fragmentManager, mOtherApps);
        mViewPager.setAdapter(mOtherAppPagerAdapter);
    }

    /**
     * Returns the inner background container, so callers can style the card's background.
     */
    public View getBGView() {
        return mView.findViewById(R.id.rlt_other_apps);
    }

    public void updateOtherApps(ArrayList<Application> otherApps) {
        mOtherApps.clear();
        mOtherApps.addAll(otherApps);
        mOtherAppPagerAdapter.notifyDataSetChanged();
        // For example, 5 apps hide the indicator with a count of 1, while 6 show it with the
        // adapter's page count.
        if (otherApps.size() > 5) {
            mIndicatorView.setNum(mOtherAppPagerAdapter.getCount());
            mIndicatorView.setVisibility(VISIBLE);
        } else {
            mIndicatorView.setNum(1);
            mIndicatorView.setVisibility(GONE);
        }
    }

}
