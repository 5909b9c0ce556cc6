/*
 * Two-page pager over one MessageReadList: page 0 holds the unread users and page 1 the read
 * users. Each page is a ReadListFragment created once in the constructor and returned on every
 * getItem call. Page titles show each list's size through format strings. When the caller updates
 * the shared MessageReadList, notifyDataSetChanged refreshes the titles and pushes each non-null
 * user list into its fragment.
 */
package com.zennomex.im.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.fragment.ReadListFragment;
import com.zennomex.im.model.MessageReadList;

public class ReadPagerAdapter extends BaseFragmentPagerAdapter {

    private ReadListFragment readListFragment;
    private ReadListFragment unReadListFragment;
    /**
     * Shared with the caller and read again on every title request and refresh; getPageTitle and
     * notifyDataSetChanged call its getters without a null check.
     */
    private MessageReadList data;

    public ReadPagerAdapter(Context context, FragmentManager fragmentManager, MessageReadList data) {
        super(context, fragmentManager);
        this.data = data;
        readListFragment = new ReadListFragment();
        unReadListFragment = new ReadListFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 returns the read list; getCount limits the positions to 0
        // and 1.
        if (position == 0) {
            return unReadListFragment;
        } else {
            return readListFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {

            // A null unread list counts as 0, so the title is formatted with 0 instead of failing.
            int unReadSize = 0;
            if (data.getUnReadUsers() != null) {
                unReadSize = data.getUnReadUsers().size();
            }
            return String.format(Utils.getString(R.string.him_un_read), unReadSize);
        } else {
            int readSize = 0;
            if (data.getReadUsers() != null) {
                readSize = data.getReadUsers().size();
            }
            return String.format(Utils.getString(R.string.him_has_read), readSize);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The pager is refreshed first, then each fragment gets its current list. A null list
        // skips that fragment, which keeps showing its previous contents.
        super.notifyDataSetChanged();
        if (readListFragment != null && data.getReadUsers() != null) {
            readListFragment.notifyDataSetChanged(data.getReadUsers());
        }
        if (unReadListFragment != null && data.getUnReadUsers() != null) {
            unReadListFragment.notifyDataSetChanged(data.getUnReadUsers());
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
