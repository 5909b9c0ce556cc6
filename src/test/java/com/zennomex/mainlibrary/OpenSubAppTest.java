/*
 * Stores a push request and a deep link in Hippius before launch, as a tap would. It then checks
 * that the home screen, finding no app for them, selects the tab for the link's menucode (me, at
 * pager item 3) and clears both entries.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A push tap or deep link names a sub-app for the home screen to open; with no app found
 * (no apps provider yet), a deep link's menu code selects the tab of that page code.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSubAppTest {

    @Test
    public void deepLinkWithoutAppSelectsItsTab() throws Exception {
        HomeStart.gateway();
        // Both entries are put before launch so they are present when the home screen starts.
        Hippius.putConfig("need_open_app", new JSONObject().put("menuId", "m-9").put("pushExtra", "{}"));
        Hippius.putConfig("scheme_open_app", Uri.parse("hippius://open?menucode=me"));
        HomeActivity home = HomeStart.launch();
        ViewPager pager = home.findViewById(R.id.vp_fragment);

        // This is polled because the selection comes only after the app lookup; 3 is the position
        // of the me page.
        assertTrue(HomeStart.until(() -> pager.getCurrentItem() == 3));
        assertEquals(null, Hippius.getConfig("scheme_open_app"));
        assertEquals(null, Hippius.getConfig("need_open_app"));
    }
}
