/*
 * Supplies three pages, each a new CollectionFragment created with the type key at the same index.
 * The page titles come from string resources that are resolved when the adapter is built.
 */
package com.zennomex.messages.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.CollectionFragment;

public class CollectionPagerAdapter extends BaseFragmentPagerAdapter {
    private String[] titles = {
            Utils.getString(R.string.base_all),
            Utils.getString(R.string.base_channel),
            Utils.getString(R.string.base_msg)};
    /**
     * Parallel to titles, so index i in both arrays describes the same page; getCount uses the
     * length of titles, so the two arrays must stay the same size.
     */
    private String[] types = {"all", "channel", "im"};

    public CollectionPagerAdapter(Context mContext, FragmentManager supportFragmentManager) {
        super(mContext, supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call, and the position picks its type key.
        return CollectionFragment.newInstance(types[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
