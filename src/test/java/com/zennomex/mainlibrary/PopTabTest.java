/*
 * Launches with three functions whose middle one, scan, has isPopPage 1. It checks that scan gets
 * a tab with an icon but no pager page, so three tabs map onto two pages. Clicking that tab's
 * parent view shows an AssemblyDialogFragment and leaves the pager on item 0.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.dialog.AssemblyDialogFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A pop tab has no page; tapping it opens its function as a bottom dialog and the page shown
 * stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PopTabTest {

    @Test
    public void popTabOpensBottomDialog() {
        HomeStart.gateway();
        HomeActivity home = HomeStart.launch("{\"templateType\":\"eip\",\"functionHomePageIndex\":0,\"functions\":["
                + "{\"pageCode\":\"message\",\"pageType\":\"native\",\"isPopPage\":0,\"extra\":{\"routePath\":\"/messages/messagefragment\"}},"
                + "{\"pageCode\":\"scan\",\"pageType\":\"native\",\"isPopPage\":1,\"extra\":{\"routePath\":\"/lock/patternfragment\"}},"
                + "{\"pageCode\":\"me\",\"pageType\":\"native\",\"isPopPage\":0,\"extra\":{\"routePath\":\"/contacts/mefragment\"}}]}");
        TabLayout tabs = home.findViewById(R.id.tb_navigation);
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        assertEquals(3, tabs.getTabCount());
        // Pages skip the pop function, so message is item 0 and me is item 1 while me is tab 2;
        // after the pop tab, tab and page indexes differ.
        assertEquals(2, pager.getAdapter().getCount());
        View popTab = tabs.getTabAt(1).getCustomView();
        assertNotNull(((ImageView) popTab.findViewById(R.id.iv_tab)).getDrawable());

        ((View) popTab.getParent()).performClick();
        assertTrue(HomeStart.until(() -> dialog(home) != null));
        assertTrue(dialog(home).getDialog().isShowing());
        // The pager stays on item 0, this config's functionHomePageIndex.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Returns the first AssemblyDialogFragment among the activity's fragments, or null while none
     * has been added.
     */
    private static AssemblyDialogFragment dialog(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AssemblyDialogFragment) {
                return (AssemblyDialogFragment) f;
            }
        }
        return null;
    }
}
