/*
 * Builds one or two AllApplicationFragment pages once, in the constructor, and serves them by
 * index to the base pager adapter. The list never changes afterwards, so getCount is always 1 or
 * 2. Every on... method sends the same data or edit-mode event to all pages in list order, and
 * each page then uses its own page type.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.fragment.AllApplicationFragment;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Description：更多应用的分页：菜单页（常用应用），非简洁模式再加主导航栏页（地区菜单）；
 * 页面回调逐页转发
 */
public class ApplicationPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Index 0 is always the menu page. Index 1 exists only when simple is false. getItem returns
     * these same instances, not new ones.
     */
    private final ArrayList<AllApplicationFragment> fragments = new ArrayList<>();

    public ApplicationPagerAdapter(Context context, FragmentManager fm, String anchorCategoryId, boolean simple, IAppsProvider iAppsProvider) {
        super(context, fm);
        fragments.add(AllApplicationFragment.newInstance(AllApplicationFragment.PAGE_TYPE_MENU));
        if (!simple) {
            fragments.add(AllApplicationFragment.newInstance(AllApplicationFragment.PAGE_TYPE_AREA_MENU));
        }
        for (AllApplicationFragment fragment : fragments) {
            // This runs after all pages are added, so every page receives the same anchor
            // category, simple flag and provider.
            fragment.setArguments(anchorCategoryId, simple, iAppsProvider);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the main-navigation title. This is correct because
        // position 1 is the only other page. In simple mode only position 0 exists, with the
        // common-apps title.
        return Utils.getString(position == 0 ? R.string.base_common_apps : R.string.base_main_navigation_apps);
    }

    /**
     * Edit and finish events also reach the page that is off screen, so both pages stay in the
     * same mode when the user swipes.
     */
    public void onEditClick() {
        for (AllApplicationFragment fragment : fragments) {
            fragment.onEditClick();
        }
    }

    public void onFinishClick() {
        for (AllApplicationFragment fragment : fragments) {
            fragment.onFinishClick();
        }
    }

    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> applications) {
        for (AllApplicationFragment fragment : fragments) {
            fragment.onCategoryMenus(categoryMenus, applications);
        }
    }

    public void onCommonApplications(ArrayList<Application> applications) {
        for (AllApplicationFragment fragment : fragments) {
            fragment.onCommonApplications(applications);
        }
    }

    public void onMainApplications(ArrayList<Application> applications) {
        for (AllApplicationFragment fragment : fragments) {
            fragment.onMainApplications(applications);
        }
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        for (AllApplicationFragment fragment : fragments) {
            fragment.onMenuUnReadInfos(menuUnReadInfos);
        }
    }
}
