/*
 * Opens home's Me tab (index 3, MineFragment) once the app centre holds its Me-menu applications.
 * It then checks that the new-version banner becomes visible, that an About row is listed and that
 * the Settings row starts SettingActivity. Each check waits first because the menu, the banner and
 * the rows fill in after the tab is shown.
 */
package com.zennomex.contacts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The "me" tab of the app's config is MineFragment (/contacts/minefragment), with its menu;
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
        // the app centre has loaded the Me menu's applications before the tab is opened
        ContactsApp.until(() -> !AppCenter.getInstance().getMineApplications().isEmpty());
        MineFragment tab = (MineFragment) ContactsApp.tab(home, 3, MineFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Settings") != null);
        ContactsApp.screenshot(tab.getView(), "me_tab");
        View banner = tab.getView().findViewById(R.id.rltNewVersions);
        // The banner view is looked up once and its visibility is polled, since it only changes
        // after a later load.
        ContactsApp.until(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The failure message lists every text in the tab, which shows what the menu held instead.
        assertNotNull(ContactsApp.texts(tab.getView()).toString(), ContactsApp.text(tab.getView(), "About"));
        ContactsApp.click(tab.getView(), "Settings");
        // Only the started intent's class is checked; the settings page itself is not built.
        assertEquals(SettingActivity.class.getName(), ContactsApp.nextIntent().getComponent().getClassName());
    }
}
