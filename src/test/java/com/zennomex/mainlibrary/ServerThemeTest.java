/*
 * Starts the home screen against the gateway and waits until the server theme reaches the
 * navigation tabs. It then checks the selected text colour of three tabs and the two Me-tab icon
 * addresses kept in ACache. The colours arrive after launch, so only the first check polls.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server's theme colours the tabs and its icon addresses are kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerThemeTest {
    /**
     * A state set with only "selected", so getColorForState returns the colour for the selected
     * state rather than the default one.
     */
    private static final int[] SELECTED = {android.R.attr.state_selected};

    @Test
    public void serverThemeColoursTabsAndKeepsIcons() {
        Gateway gateway = HomeStart.gateway();
        HomeActivity home = HomeStart.launch();
        TabLayout tabs = home.findViewById(R.id.tb_navigation);
        // default config: message, contact, app, me
        assertTrue(HomeStart.until(() -> selectedColor(tabs, 1) == Color.parseColor("#43A047")));
        assertEquals(Color.parseColor("#E53935"), selectedColor(tabs, 0));
        assertEquals(Color.parseColor("#8E24AA"), selectedColor(tabs, 3));

        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals(gateway.baseUrl() + "hipsam/hippius/v1/themes/theme/me-off.png", cache.getAsString("me_un_select_icon"));
        assertEquals(gateway.baseUrl() + "hipsam/hippius/v1/themes/theme/me-on.png", cache.getAsString("me_select_icon"));
    }

    private static int selectedColor(TabLayout tabs, int index) {
        TextView title = tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_tab);
        // The fallback 0 is returned when the colour list has no entry for the selected state, so
        // an unthemed tab fails the comparison instead of throwing.
        return title.getTextColors().getColorForState(SELECTED, 0);
    }
}
