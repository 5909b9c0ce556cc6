/*
 * Splits the common-application list into pages of PAGE_SIZE items, one CommonAppFragment per
 * page. getItem creates a fragment, records it in fragmentMap by page index and gives it that
 * page's slice. notifyDataSetChanged recomputes the slice for every recorded page, and
 * notifyMenuUnReadInfos forwards unread info to each recorded fragment.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennomex.applicationsb.fragment.CommonAppFragment;
import com.zennomex.applicationsb.widget.CommonAppView;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;

import java.util.ArrayList;

/**
 * Description：分页控制Adapter，维护分页相关信息
 * <br>
 */
public class CommonAppPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "CommonAppPagerAdapter";

    private ArrayList<Application> mCommonApps;
    /**
     * Defaults to 10. A layout config replaces it with lines times items per line, so 2 lines of 5
     * gives 10. It must be nonzero, because getCount divides by it.
     */
    private int PAGE_SIZE = 10;
    private CommonAppView.LayoutConfig mLayoutConfig;
    private ArrayMap<Integer, CommonAppFragment> fragmentMap = new ArrayMap<>();

    public CommonAppPagerAdapter(Context context, FragmentManager manager, ArrayList<Application> commonApps) {
        this(context, manager, commonApps, null);
    }

    public CommonAppPagerAdapter(Context context, FragmentManager manager, ArrayList<Application> commonApps, CommonAppView.LayoutConfig layoutConfig) {
        super(manager);
        mCommonApps = commonApps;
        if (layoutConfig != null) {
            PAGE_SIZE = layoutConfig.getLineNum() * layoutConfig.getPerLineCount();
            mLayoutConfig = layoutConfig;
        }
    }

    public void setPageSize(int pageSize) {
        PAGE_SIZE = pageSize;
    }

    @Override
    public int getCount() {
        int size = mCommonApps.size();
        // Ceiling division: 23 apps at 10 per page gives 2 + 1 = 3 pages, and an empty list gives
        // 0.
        return size / PAGE_SIZE + (size % PAGE_SIZE > 0 ? 1 : 0);
    }

    @Override
    public Fragment getItem(int position) {
        CommonAppFragment commonAppFragment = CommonAppFragment.newInstance(mLayoutConfig);
        fragmentMap.put(position, commonAppFragment);
        ArrayList<Application> showApps;
        // Pages before the last take exactly PAGE_SIZE items, and the last page takes whatever
        // remains. For example, page 2 of 23 apps covers indices 20 to 22.
        if (position < getCount() - 1) {
            showApps = subList(position * PAGE_SIZE, position * PAGE_SIZE + PAGE_SIZE - 1);
        } else {
            showApps = subList(position * PAGE_SIZE, mCommonApps.size() - 1);
        }
        commonAppFragment.onApplicationUpdate(showApps);
        return commonAppFragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Only pages that getItem has created are refreshed. A stored index past the new page
        // count gets an empty slice, because its start lies beyond the list end.
        for (int pageIndex : fragmentMap.keySet()) {
            ArrayList<Application> showApps;
            if (pageIndex < getCount() - 1) {
                showApps = subList(pageIndex * PAGE_SIZE, pageIndex * PAGE_SIZE + PAGE_SIZE - 1);
            } else {
                showApps = subList(pageIndex * PAGE_SIZE, mCommonApps.size() - 1);
            }
            CommonAppFragment commonAppFragment = fragmentMap.get(pageIndex);
            if (commonAppFragment != null) {
                commonAppFragment.onApplicationUpdate(showApps);
            }
        }
    }

    public void notifyMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        for (int pageIndex : fragmentMap.keySet()) {
            CommonAppFragment commonAppFragment = fragmentMap.get(pageIndex);
            if (commonAppFragment != null) {
                commonAppFragment.onMenuUnReadInfos(menuUnReadInfos);
            }
        }
    }

    /**
     * Both bounds are inclusive. The loop also stops at the list size, so an end past the last
     * element is cut short.
     */
    private ArrayList<Application> subList(int start, int end) {
        ArrayList<Application> result = new ArrayList<>();
        for (int i = start; i < mCommonApps.size(); i++) {
            if (i > end) {
                break;
            }
            result.add(mCommonApps.get(i));
        }
        return result;
    }
}
