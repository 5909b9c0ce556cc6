/*
 * Packs a bundle script for the component Report at asset path 0/report.android.bundle, then
 * launches with an rn function at index 0 whose resourceAndroidPath names that bundle. The pager's
 * first page must be a ReactNativeFragment whose view, once its root view exists, shows the
 * component name and the bundle path it loaded.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.fragment.ReactNativeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A React Native tab hosts the bundle packed under its position in the assets. */
@RunWith(RobolectricTestRunner.class)
public class RnTabTest {

    @Test
    public void rnTabShowsItsBundlesComponent() throws Exception {
        HomeStart.gateway();
        // The folder 0 matches the rn function's position in functions; the same function at index
        // 1 would be packed under 1/report.android.bundle.
        RnBundle.asset("0/report.android.bundle", RnBundle.script("Report"));
        HomeActivity home = HomeStart.launch("{\"templateType\":\"eip\",\"functionHomePageIndex\":0,\"functions\":["
                + "{\"pageCode\":\"report\",\"pageType\":\"rn\",\"isPopPage\":0,\"extra\":{\"resourceAndroidPath\":\"report.android.bundle\",\"resourceAndroidName\":\"Report\"}},"
                + "{\"pageCode\":\"me\",\"pageType\":\"native\",\"isPopPage\":0,\"extra\":{\"routePath\":\"/contacts/mefragment\"}}]}");
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(page instanceof ReactNativeFragment);
        // The view and its root view appear later, so the test polls until both exist before
        // reading them.
        assertTrue(HomeStart.until(() -> page.getView() != null && RnStart.rootView(page.getView()) != null));
        // The shown text is the component name and the bundle's asset path, joined by a newline.
        assertEquals("Report\n0/report.android.bundle", RnStart.shown(page.getView()));
    }

}
