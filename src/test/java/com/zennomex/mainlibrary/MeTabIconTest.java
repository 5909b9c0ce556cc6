/*
 * Seeds ACache with the "me" tab's selected and unselected icon keys, each pointing at a 24×24
 * bitmap, and removes the theme from the gateway's home data. It then checks that the fourth tab's
 * icon is a StateListDrawable whose current state draws a bitmap.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "me" tab shows the theme icons kept under its own keys (it read the contact tab's unselected
 * key), with no theme on the server this time.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabIconTest {

    @Test
    public void meTabShowsItsOwnKeptIcons() {
        Gateway gateway = HomeStart.gateway();
        gateway.data("home").getAsJsonObject("themes").remove("");
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The cache is read in two levels: me_select_icon and me_un_select_icon hold names, and
        // those names hold the bitmaps. Both levels are put before launch.
        cache.put("me_select_icon", "me-on");
        cache.put("me_un_select_icon", "me-off");
        cache.put("me-on", Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        cache.put("me-off", Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        HomeActivity home = HomeStart.launch();
        TabLayout tabs = home.findViewById(R.id.tb_navigation);

        // Position 3 holds the me tab here; the cast fails if the icon is not a state list.
        StateListDrawable icon = (StateListDrawable) ((ImageView) tabs.getTabAt(3).getCustomView().findViewById(R.id.iv_tab)).getDrawable();
        assertTrue(icon.getCurrent() instanceof BitmapDrawable);
    }

}
