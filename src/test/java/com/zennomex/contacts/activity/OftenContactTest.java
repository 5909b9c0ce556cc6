/*
 * Tests frequent contacts kept in the local GreenDao store rather than on the gateway. One test
 * adds a colleague through the profile's switch and reads the store back. The other two seed the
 * store with contactTabWithLiNa, then either remove the contact with a long press on the contact
 * tab or open its profile from the frequent list. dao() reaches the shared session, so every check
 * reads the same store the screens write.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.ContactFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile's "Frequent contacts" row opens OftenContactSetActivity, whose switch keeps the
 * colleague among my frequent contacts; the contact tab lists them and a long press on one there
 * removes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class OftenContactTest {

    /**
     * Goes through the GreenDaoManager singleton on every call, so it reads the session the app
     * itself uses.
     */
    private static OftenContactDao dao() {
        return GreenDaoManager.getInstance().getDaoSession().getOftenContactDao();
    }

    @Test
    public void switchOnInProfileKeepsTheColleague() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        // Opens the profile by its router path with the colleague's user id, as another screen
        // would open it.
        ARouter.getInstance().build("/contact/employeedetail")
                .withString("userId", "u2002").withBoolean("extra_from_im", true).navigation(home);
        EmployeeActivity profile = ContactsApp.next();
        View root = profile.getWindow().getDecorView();
        ContactsApp.until(() -> ContactsApp.text(root, "Frequent contacts") != null);
        ContactsApp.click(root, "Frequent contacts");
        OftenContactSetActivity set = ContactsApp.next();
        // Clicking the switch turns it on and saves the colleague; settle lets the write finish
        // before the store is read.
        set.findViewById(R.id.switch_often).performClick();
        ContactsApp.settle();

        List<OftenContact> saved = dao().loadAll();
        // Exactly one row shows the switch added a single entry, for that colleague and owned by
        // the signed-in user.
        assertEquals(1, saved.size());
        assertEquals("u2002", saved.get(0).getUserId());
        assertEquals(ContactsApp.USER_ID, saved.get(0).getOwnerId());

        // back hands the new state to the profile, which shows the row as on
        set.onBackPressed();
        // The result intent's "open" extra carries the switch's new state back to the profile.
        assertTrue(shadowOf(set).getResultIntent().getBooleanExtra("open", false));
    }

    @Test
    public void longPressRemovesAFrequentContact() {
        ContactFragment tab = contactTabWithLiNa();
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Li Na") != null);

        ExpandableListView list = tab.getView().findViewById(R.id.lsv_contact);
        View row = ContactsApp.text(list, "Li Na");
        // Climbs from the text view to the row that is a direct child of the list, because that
        // view and its position are what the long-click listener receives. The text must lie
        // inside the list for this walk to end.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // Calls the listener directly with the row, its position and its item id, as a real long
        // press would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");

        // The row is gone from the store as soon as Delete is clicked, but settle is needed before
        // the tab drops the name from its list.
        assertTrue(dao().loadAll().isEmpty());
        ContactsApp.settle();
        assertNull(ContactsApp.text(tab.getView(), "Li Na"));
    }

    /** The tab's frequent-contact count (card style) opens the list; a row opens the profile. */
    @Test
    public void frequentContactsListOpensAProfile() {
        ContactFragment tab = contactTabWithLiNa();
        // Called directly with a copy of the stored contacts, as the tab's count would pass them.
        tab.oftenContactCountClick(new java.util.ArrayList<>(dao().loadAll()));
        OftenContactListActivity list = ContactsApp.next();
        ContactsApp.settle();
        ContactsApp.screenshot(list, "often_list");
        ContactsApp.click(list.getWindow().getDecorView(), "Li Na");
        android.content.Intent profile = ContactsApp.nextIntent();
        // The intent carries the user and employee ids stored by contactTabWithLiNa, so the
        // profile opens for that contact.
        assertEquals(EmployeeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2002", profile.getStringExtra("userId"));
        assertEquals("emp-2", profile.getStringExtra("employeeId"));
    }

    /** The contacts tab, with colleague Li Na stored as a frequent contact. */
    private ContactFragment contactTabWithLiNa() {
        // The gateway is prepared first and the contact inserted before the tab opens, so the
        // tab's first load already finds it.
        ContactsApp.gateway();
        OftenContact contact = new OftenContact();
        contact.setOwnerId(ContactsApp.USER_ID);
        contact.setUserId("u2002");
        contact.setEmployeeId("emp-2");
        contact.setTenantId("org-1");
        contact.setNickName("Li Na");
        dao().insert(contact);
        return (ContactFragment) ContactsApp.tab(ContactsApp.home(), 1, ContactFragment.class);
    }
}
