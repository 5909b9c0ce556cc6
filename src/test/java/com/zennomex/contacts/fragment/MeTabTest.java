package com.zennomex.contacts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J65: the "me" tab of the app's config is MineFragment (/contacts/minefragment), with its menu;
 * its settings row opens SettingActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MeTabTest {

    @Test
    public void meTabShowsTheMenuAndOpensSettings() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        MineFragment tab = (MineFragment) ContactsApp.tab(home, 3, MineFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Settings") != null);
        ContactsApp.screenshot(tab.getView(), "me_tab");
        assertNotNull(ContactsApp.texts(tab.getView()).toString(), ContactsApp.text(tab.getView(), "About"));
        ContactsApp.click(tab.getView(), "Settings");
        assertEquals(SettingActivity.class.getName(), ContactsApp.nextIntent().getComponent().getClassName());
    }
}
