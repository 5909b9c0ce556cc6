/*
 * Shows the frequently used applications as pages in a ViewPager with a dot indicator. init fixes
 * the layout as vertical, five per line and two lines. CommonAppPagerAdapter is created only in
 * setFragmentManager, so that call must come before updateCommonAppList or notifyMenuUnReadInfos,
 * which both use the adapter. The adapter gets mCommonApps itself, so updates refill that same
 * list and then notify the adapter.
 */
package com.zennomex.applicationsb.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.adapter.CommonAppPagerAdapter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.widget.IndicatorView;

import java.util.ArrayList;

public class CommonAppView extends RelativeLayout {

    private static final String TAG = "CommonAppView";

    private ViewPager mViewPager;
    private IndicatorView mIndicatorView;
    private CommonAppPagerAdapter mCommonPageAdapter;
    /**
     * Shared with the adapter. The list is never replaced, only cleared and refilled, so the
     * adapter keeps seeing current data.
     */
    private ArrayList<Application> mCommonApps = new ArrayList<>();

    private LayoutConfig mLayoutConfig;
    private View rootView;


    public CommonAppView(Context context) {
        this(context, null);
    }

    public CommonAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.app_card_common_apps, this);
        init();
    }

    private void init() {
        mViewPager = rootView.findViewById(R.id.vp_pager);
        mIndicatorView = rootView.findViewById(R.id.indicatorView);
        // The indicator is tied to the pager before any adapter exists. Its page count is set
        // later, in updateCommonAppList.
        mIndicatorView.setUpWithViewPager(mViewPager);
        // Kept as strings and parsed below, giving 5 apps per line and 2 lines.
        String mCommonAppPerLineCount ="5";
        String mCommonAppLineNum = "2";
        mLayoutConfig = new LayoutConfig(LayoutConfig.ORIENTATION_VERTICAL,
                Integer.parseInt(mCommonAppPerLineCount),
                Integer.parseInt(mCommonAppLineNum));
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        // Each call builds a new adapter over the same shared list and layout config.
        mCommonPageAdapter = new CommonAppPagerAdapter(getContext(), fragmentManager, mCommonApps, mLayoutConfig);
        mViewPager.setAdapter(mCommonPageAdapter);
    }


    public void updateCommonAppList(ArrayList<Application> commonApps) {
        mCommonApps.clear();
        mCommonApps.addAll(commonApps);
        mCommonPageAdapter.notifyDataSetChanged();
        // After a refresh the pager returns to the first page when there is one. The indicator
        // then takes the adapter's page count, zero included.
        if (mCommonPageAdapter.getCount() != 0) {
            mViewPager.setCurrentItem(0);
        }
        mIndicatorView.setNum(mCommonPageAdapter.getCount());
    }


    /**
     * 各子应用的未读数交给已建立的分页
     */
    public void notifyMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Needs the adapter created by setFragmentManager.
        mCommonPageAdapter.notifyMenuUnReadInfos(menuUnReadInfos);
    }

    /**
     * Passes the grid shape to the adapter. Because it is Parcelable, writeToParcel and the Parcel
     * constructor must keep the same field order: orientation, perLineCount, lineNum.
     */
    public static class LayoutConfig implements Parcelable {
        public static final int ORIENTATION_VERTICAL = 0;
        public static final int ORIENTATION_HORIZONTAL = 1;

        public static final String VERTICAL = "vertical";
        public static final String HORIZONTAL = "horizontal";

        private int orientation;
        private int perLineCount;
        private int lineNum;

        public LayoutConfig(int orientation, int perLineCount, int lineNum) {
            this.orientation = orientation;
            this.perLineCount = perLineCount;
            this.lineNum = lineNum;
        }

        protected LayoutConfig(Parcel in) {
            orientation = in.readInt();
            perLineCount = in.readInt();
            lineNum = in.readInt();
        }

        public static final Creator<LayoutConfig> CREATOR = new Creator<LayoutConfig>() {
            @Override
            public LayoutConfig createFromParcel(Parcel in) {
                return new LayoutConfig(in);
            }

            @Override
            public LayoutConfig[] newArray(int size) {
                return new LayoutConfig[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only three ints and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(orientation);
            dest.writeInt(perLineCount);
            dest.writeInt(lineNum);
        }

        public int getOrientation() {
            return orientation;
        }

        public int getPerLineCount() {
            return perLineCount;
        }

        public int getLineNum() {
            return lineNum;
        }
    }
}
