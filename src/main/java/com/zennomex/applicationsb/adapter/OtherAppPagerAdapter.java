/*
 * Splits the application list into pages of PAGE_SIZE apps and gives each page a new
 * OtherAppFragment filled through updateApps. getCount rounds the page count up, and getItem works
 * out an inclusive index range for subList.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennomex.applicationsb.fragment.OtherAppFragment;
import com.zennomex.baselibrary.bean.Application;

import java.util.ArrayList;

public class OtherAppPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "OtherAppPagerAdapter";

    private ArrayList<Application> mApplications;
    public static final int PAGE_SIZE = 5;

    public OtherAppPagerAdapter(Context mContext, FragmentManager fm, ArrayList<Application> mApplications) {
        super(fm);
        this.mApplications = mApplications;
    }

    @Override
    public int getCount() {
        // Example: 12 apps give 2 full pages plus 1 for the remaining 2, so 3 pages; 10 apps give
        // exactly 2; an empty list gives 0.
        int count = mApplications.size() / PAGE_SIZE;
        int last = mApplications.size() % PAGE_SIZE;
        return count + (last > 0 ? 1 : 0);
    }

    @Override
    public Fragment getItem(int position) {
        OtherAppFragment fragment = OtherAppFragment.newInstance();
        ArrayList<Application> applications;
        // Pages before the last take indices position*5 to position*5+4; the last page runs to the
        // final app, for example 10 to 11 when there are 12 apps.
        if (position < getCount() - 1) {
            applications = subList(position * PAGE_SIZE, position * PAGE_SIZE + PAGE_SIZE - 1);
        } else {
            applications = subList(position * PAGE_SIZE, mApplications.size() - 1);
        }
        fragment.updateApps(applications);
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private ArrayList<Application> subList(int start, int end) {
        ArrayList<Application> applications = new ArrayList<>();
        int index = start;
        // end is inclusive, and the loop also stops at the list size, so an end past the list is
        // cut short.
        while (index < mApplications.size() && index <= end) {
            applications.add(mApplications.get(index));
            index++;
        }
        return applications;
    }

}
