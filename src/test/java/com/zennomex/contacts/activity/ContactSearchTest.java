/*
 * Covers contact search against the gateway. The search screen is opened from the contacts tab
 * (index 1) or started directly. Text set in R.id.edt_search brings back colleagues and
 * departments under their headers, and a tapped colleague opens EmployeeActivity. The query is
 * stored in SPConfig under a per-user key and listed again by a new search screen.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.ContactFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tab's search bar opens ContactSearchActivity; typing finds employees and departments
 * from the server, the query is kept as history for the next search, and a query that matches
 * nothing shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ContactSearchTest {

    @Test
    public void searchFindsEmployeesAndUnitsAndKeepsHistory() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        ContactFragment tab = (ContactFragment) ContactsApp.tab(home, 1, ContactFragment.class);
        ContactsApp.click(tab.getView(), "Search");
        ContactSearchActivity search = ContactsApp.next();
        View root = search.getWindow().getDecorView();

        ((EditText) search.findViewById(R.id.edt_search)).setText("en");
        // A colleague is listed as name followed by the staff code in brackets, and a department
        // by its path joined with ">".
        ContactsApp.until(() -> ContactsApp.text(root, "Chen Hao(Z0001)") != null && ContactsApp.text(root, "Head Office>Engineering") != null);
        assertNotNull(ContactsApp.texts(root).toString(), ContactsApp.text(root, "Chen Hao(Z0001)"));
        assertNotNull(ContactsApp.text(root, "Colleagues"));
        assertNotNull(ContactsApp.text(root, "Departments"));
        ContactsApp.screenshot(search, "contact_search");

        // a tapped result opens the colleague's profile and keeps the query as history
        ContactsApp.click(root, "Chen Hao(Z0001)");
        android.content.Intent profile = ContactsApp.nextIntent();
        assertEquals(EmployeeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2001", profile.getStringExtra("userId"));
        // History is stored per user; after one search for "en", the stored value is exactly
        // "en&0&".
        assertEquals("en&0&", SPConfig.getString("sp_new_contact_search_keys" + ContactsApp.USER_ID, ""));

        // A fresh search screen, built directly without the tab, must list the stored query "en".
        ContactSearchActivity again = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        ContactsApp.until(() -> ContactsApp.text(again.getWindow().getDecorView(), "en") != null);
    }

    @Test
    public void searchWithNoHitShowsTheEmptyView() {
        ContactsApp.gateway();
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("nobody-here");
        // The empty view is looked up once, and its visibility is polled until the search answer
        // comes back.
        View empty = search.findViewById(R.id.empty_view);
        ContactsApp.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // No "Colleagues" header means no employee section was shown.
        assertNull(ContactsApp.text(search.getWindow().getDecorView(), "Colleagues"));
    }
}
