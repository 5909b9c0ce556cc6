/*
 * Checks that, once the theme with preset icon "gold" has reached the home screen, going back
 * enables the alias icon1, disables SplashActivity and stores 1 under sp_current_icon. The theme's
 * arrival is detected through the selected colour of a tab title, so the back press comes only
 * after the theme is applied.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The theme's preset icon "gold" switches the launcher to the activity alias icon1 when the
 * user leaves the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherIconTest {

    @Test
    public void presetIconSwitchesLauncherAliasOnBack() {
        HomeStart.gateway();
        HomeActivity home = HomeStart.launch();
        // the theme (preset icon "gold") has arrived once the tabs take its colours
        assertTrue(HomeStart.until(() -> themed(home)));

        home.onBackPressedSupport();   // the process is then ended after 200 ms: the looper is not run again
        // The component states are read straight after the call, so the switch must be made within
        // onBackPressedSupport itself.
        PackageManager pm = home.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(home, "com.zennomex.hippius.activity.icon1")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(home, "com.zennomex.hippius.activity.SplashActivity")));
        assertEquals(1, SPConfig.getInt("sp_current_icon", -1));
    }

    /**
     * Reads the colour the second tab's title takes when selected; it equals #43A047 only once the
     * theme's colours are applied.
     */
    private static boolean themed(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tb_navigation);
        TextView title = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab);
        return title.getTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0) == Color.parseColor("#43A047");
    }
}
