/*
 * Shows a message's read and unread users in tabbed pages of a ViewPager. init builds the pager
 * adapter over messageReadList and links the tabs to the pager. setMessageReadList copies new
 * users into that same object, refreshes the pages and redraws each tab's custom view.
 * setMessageReadList uses pagerAdapter and tabMenu, so onBindView must have run before it is
 * called.
 */
package com.zennomex.im.fragment;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.im.R;
import com.zennomex.im.adapter.ReadPagerAdapter;
import com.zennomex.im.model.MessageReadList;

public class ReadStatusFragment extends BaseFragment {

    public static final String EXTRA_READ = "extra_read";

    @BindView(R.id.vp_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_menu)
    TabLayout tabMenu;

    private ReadPagerAdapter pagerAdapter;

    /**
     * The pager adapter keeps this instance, so new data is copied into its fields instead of
     * replacing the object.
     */
    private MessageReadList messageReadList = new MessageReadList();

    public static ReadStatusFragment newInstance(){
        return new ReadStatusFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Child pages are managed by getChildFragmentManager, so they belong to this fragment and
        // not to the activity.
        pagerAdapter = new ReadPagerAdapter(getContext(),getChildFragmentManager(),messageReadList);
        viewPager.setAdapter(pagerAdapter);
        tabMenu.setupWithViewPager(viewPager);
    }

    /**
     * 设置已读未读用户
     * @param messageReadList  已读未读用户集合
     */
    public void setMessageReadList(MessageReadList messageReadList) {
        this.messageReadList.setReadUsers(messageReadList.getReadUsers());
        this.messageReadList.setUnReadUsers(messageReadList.getUnReadUsers());
        pagerAdapter.notifyDataSetChanged();
        // Only tab 0 is drawn in its selected style with global_system_color; for two tabs, the
        // first is drawn selected and the second is not.
        for (int i = 0; i < tabMenu.getTabCount();i++){
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            tab.setCustomView(pagerAdapter.getCustomView(i,i == 0 ? true :false,R.color.global_system_color));
        }
        // Tab selection changes are handed to the adapter's onTabSelectedListener.
        tabMenu.addOnTabSelectedListener(pagerAdapter.onTabSelectedListener);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_fr_read_status;
    }


}
