/*
 * Tests walking down the organisation tree and back up one level. A click on a department replaces
 * the list in place on the same screen, so every check reads the same root view, and the
 * breadcrumb above it grows by one entry per level. Back is expected to drop the last breadcrumb
 * entry and restore the parent's list rather than close the screen.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.fragment.ContactFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the contact tab the company's organisation opens in ContactActivity; a department
 * shows its sub-departments and staff with the path in the breadcrumb, and back walks up the
 * breadcrumb one level before the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class OrgTreeTest {

    @Test
    public void browseDownAndBackUpTheBreadcrumb() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        ContactFragment tab = (ContactFragment) ContactsApp.tab(home, 1, ContactFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Organization") != null);
        ContactsApp.click(tab.getView(), "Organization");
        ContactActivity org = ContactsApp.next();
        View root = org.getWindow().getDecorView();
        // The top-level department appearing shows the tree has loaded.
        ContactsApp.until(() -> ContactsApp.text(root, "Head Office") != null);

        ContactsApp.click(root, "Head Office");
        ContactsApp.until(() -> ContactsApp.text(root, "Engineering") != null);
        // A department level shows its sub-departments and its staff together.
        assertNotNull(ContactsApp.text(root, "Finance"));
        assertNotNull(ContactsApp.text(root, "Chen Hao"));
        ContactsApp.click(root, "Engineering");
        ContactsApp.until(() -> ContactsApp.text(root, "Zhang Lei") != null);
        // Breadcrumb entries are shown with two spaces on each side, so matching the padded text
        // finds the crumb rather than the list row of the same name.
        assertNotNull(ContactsApp.text(root, "  Engineering  "));
        assertNotNull(ContactsApp.text(root, "  Head Office  "));
        ContactsApp.screenshot(org, "org_tree");

        org.onBackPressed();
        // After back, the parent's other department shows again, while the child's staff and crumb
        // are gone and the screen stays open.
        ContactsApp.until(() -> ContactsApp.text(root, "Finance") != null);
        assertNull(ContactsApp.text(root, "Zhang Lei"));
        assertNull(ContactsApp.text(root, "  Engineering  "));
        assertTrue(!org.isFinishing());
    }
}
