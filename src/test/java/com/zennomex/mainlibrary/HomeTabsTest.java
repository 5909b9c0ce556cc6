/*
 * Starts the home screen with a three-function eip config and checks the tab bar, the pager and a
 * badge. Titles come from page codes, and functionHomePageIndex picks both the selected tab and
 * the pager's current item. Each native function's routePath decides its page: a registered route
 * gives its fragment, while an unregistered or empty route gives ErrorFragment. The badge helper
 * walks a tab's custom view to the BadgeView that setBadgeViewCount fills.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen builds one tab per function of the config, titled, the home tab
 * selected and shown, with badges; a native tab shows the fragment its route names, and a route
 * that nothing registers (or none) shows the error page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void tabsFromConfigAndNativePagesByRoute() {
        HomeStart.gateway();
        // functionHomePageIndex 1 selects contact; message has a route that nothing registers, and
        // app has an empty one.
        HomeActivity home = HomeStart.launch("{\"templateType\":\"eip\",\"functionHomePageIndex\":1,\"functions\":["
                + "{\"pageCode\":\"message\",\"pageType\":\"native\",\"isPopPage\":0,\"extra\":{\"routePath\":\"/nothing/registers/this\"}},"
                + "{\"pageCode\":\"contact\",\"pageType\":\"native\",\"isPopPage\":0,\"extra\":{\"routePath\":\"/lock/patternfragment\"}},"
                + "{\"pageCode\":\"app\",\"pageType\":\"native\",\"isPopPage\":0,\"extra\":{\"routePath\":\"\"}}]}");

        TabLayout tabs = home.findViewById(R.id.tb_navigation);
        assertEquals(3, tabs.getTabCount());
        // Titles follow function order, so message, contact and app map to Messages, Contacts and
        // Apps.
        String[] titles = {"Messages", "Contacts", "Apps"};
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_tab)).getText().toString());
            // Only index 1 is selected; for i = 0 and i = 2 the expected value is false.
            assertEquals(i == 1, tab.isSelected());
        }

        ViewPager pager = home.findViewById(R.id.vp_fragment);
        assertEquals(1, pager.getCurrentItem());
        // Asking the adapter directly checks each position's page without scrolling the pager.
        assertTrue(adapterItem(pager, 0) instanceof ErrorFragment);
        assertTrue(adapterItem(pager, 1) instanceof PatternFragment);
        assertTrue(adapterItem(pager, 2) instanceof ErrorFragment);

        // The badge is addressed by page code; a count of 3 shows as the text "3" and makes the
        // badge visible.
        home.setBadgeViewCount("message", 3);
        BadgeView badge = badge(tabs.getTabAt(0).getCustomView());
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /**
     * Depth-first search that returns the first BadgeView in child order, or null.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView badge = badge(((ViewGroup) view).getChildAt(i));
                if (badge != null) {
                    return badge;
                }
            }
        }
        return null;
    }

    /**
     * Assumes the pager's adapter is a FragmentPagerAdapter; any other adapter type throws
     * ClassCastException.
     */
    private static Object adapterItem(ViewPager pager, int position) {
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }
}
