/*
 * Supplies the five search pages (all, contacts, groups, chat records and channels) from two
 * parallel arrays built once when the adapter is created, with titles and fragments at the same
 * index. Titles use the same string resources as the section titles on the all page, so
 * getPosition can turn a tapped title into a page index. search passes one keyword to every page
 * whose view already exists.
 */
package com.zennomex.messages.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.im.HandIM;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.AllSearchFragment;
import com.zennomex.messages.fragment.ChannelSearchFragment;
import com.zennomex.messages.fragment.ContactSearchFragment;
import com.zennomex.messages.fragment.GroupSearchFragment;
import com.zennomex.messages.fragment.IMSearchFragment;
import com.zennomex.messages.fragment.ISearchFragment;

/**
 * 搜索页的五个分页：全部、联系人、群组、聊天记录、频道；标题与"全部"页中各类的标题相同，
 * 点击某类标题即可按标题翻到该页
 */
public class MsgSearchPagerAdapter extends BaseFragmentPagerAdapter {
    private final String[] titles = {
            HandIM.getString(R.string.base_all),
            HandIM.getString(R.string.base_contact),
            HandIM.getString(R.string.base_group),
            HandIM.getString(R.string.base_conversation_history),
            HandIM.getString(R.string.base_ent_channel)};
    private final Fragment[] fragments = {
            AllSearchFragment.newInstance(),
            ContactSearchFragment.newInstance(),
            GroupSearchFragment.newInstance(),
            IMSearchFragment.newInstance(),
            ChannelSearchFragment.newInstance()};

    public MsgSearchPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps whichever fragment the base class hands back in place of the one built at
        // construction, so search reaches the instance actually attached.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * 标题所在的页，没有时为 -1
     */
    public int getPosition(String title) {
        // Uses an exact string match: the contact title gives 1, and an unknown or null title
        // gives -1, which is not a valid page.
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 每一页都按同一关键字搜索
     */
    public void search(String keyword) {
        // Pages whose view is still null are skipped and miss this keyword. Every fragment is cast
        // to ISearchFragment, so each page must implement it.
        for (Fragment fragment : fragments) {
            if (fragment.getView() != null) {
                ((ISearchFragment) fragment).search(keyword);
            }
        }
    }
}
