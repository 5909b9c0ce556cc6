/*
 * Checks that the home screen's tab at index 1 hosts ContactFragment and fills from the gateway's
 * data. Both the master company's name and a "Head Office-Engineering" department row must appear
 * in it. gateway() is called before home() so the tab's first load reads the test data.
 */
package com.zennomex.contacts.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennomex.contacts.ContactsApp;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The "contact" tab of the app's config is ContactFragment (the route the config names,
 * the provider found as IContactProvider); it lists the master company with its departments and the
 * other companies from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ContactTabTest {

    @Test
    public void contactTabListsCompaniesFromTheServer() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        ContactFragment tab = (ContactFragment) ContactsApp.tab(home, 1, ContactFragment.class);
        // Waiting for the company name lets the load finish before the screenshot and the asserts
        // run.
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Zennomex China") != null);
        ContactsApp.screenshot(tab.getView(), "contact_tab");
        assertNotNull(ContactsApp.text(tab.getView(), "Zennomex China"));
        assertNotNull(ContactsApp.text(tab.getView(), "Head Office-Engineering"));
    }
}
