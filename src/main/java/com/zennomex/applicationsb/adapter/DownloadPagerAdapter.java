/*
 * Builds one DownloadFragment per PageApplications entry, passing that page's applications and the
 * shared pageColor, and titles each tab with the page name. The page count follows the size of the
 * list passed in.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennomex.applicationsb.fragment.DownloadFragment;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.bean.PageApplications;

import java.util.ArrayList;

public class DownloadPagerAdapter extends BaseFragmentPagerAdapter {

    private ArrayList<PageApplications> mData;
    private int pageColor;

    public DownloadPagerAdapter(Context context, FragmentManager fm, ArrayList<PageApplications> data, int pageColor) {
        super(context, fm);
        mData = data;
        this.pageColor = pageColor;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from that page's application list.
        return DownloadFragment.newInstance(mData.get(position).getApplications(), pageColor);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getPageName();
    }

}
