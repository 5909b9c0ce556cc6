/*
 * Tests the screens for companies other than the master one, from two starting points. The first
 * follows the contact tab's row to the list of other companies and opens one department in the
 * organisation tree, whose staff must load. The second opens a colleague's profile by router path
 * and follows its "Other companies" row to the fields for the second company. It then checks that
 * tapping the mobile number offers a text message to it.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.fragment.ContactFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact tab's "Other companies" row lists the companies I belong to besides the master
 * one with their departments, and a department opens in the organisation tree. The profile
 * of a colleague who works in two companies opens the fields of the other company, whose mobile
 * can be texted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class OtherCompaniesTest {

    @Test
    public void otherCompanyDepartmentOpensInTheTree() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        ContactFragment tab = (ContactFragment) ContactsApp.tab(home, 1, ContactFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Other companies") != null);
        ContactsApp.click(tab.getView(), "Other companies");
        // ContactsApp.next() takes the activity started by the click above.
        OtherTenantContactActivity others = ContactsApp.next();
        View root = others.getWindow().getDecorView();
        ContactsApp.until(() -> ContactsApp.text(root, "Zennomex Labs") != null);
        ContactsApp.screenshot(others, "other_companies");
        // On failure the message lists every text on the screen.
        assertNotNull(ContactsApp.texts(root).toString(), ContactsApp.text(root, "Zennomex Labs"));
        // A department row opens the organisation tree at that department rather than expanding in
        // the list.
        ContactsApp.click(root, "Research");
        ContactActivity tree = ContactsApp.next();
        ContactsApp.until(() -> ContactsApp.text(tree.getWindow().getDecorView(), "Sun Yue") != null);
        assertNotNull(ContactsApp.text(tree.getWindow().getDecorView(), "Sun Yue"));
    }

    @Test
    public void profileShowsTheOtherCompanyFields() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        // The colleague with this user id belongs to two companies in the seeded data, so the
        // profile shows the row.
        ARouter.getInstance().build("/contact/employeedetail")
                .withString("userId", "u2001").withBoolean("extra_from_im", true).navigation(home);
        EmployeeActivity profile = ContactsApp.next();
        View root = profile.getWindow().getDecorView();
        ContactsApp.until(() -> ContactsApp.text(root, "Other companies") != null);
        ContactsApp.click(root, "Other companies");
        OtherTenantEmpInfoActivity info = ContactsApp.next();
        View infoRoot = info.getWindow().getDecorView();
        ContactsApp.until(() -> ContactsApp.text(infoRoot, "Zennomex Labs") != null);
        ContactsApp.screenshot(info, "other_company_fields");
        assertNotNull(ContactsApp.texts(infoRoot).toString(), ContactsApp.text(infoRoot, "Zennomex Labs"));
        assertNotNull(ContactsApp.text(infoRoot, "13700000011"));
        ContactsApp.click(infoRoot, "13700000011");
        // Tapping the number opens a dialog of actions, and choosing the SMS one starts an intent.
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send SMS");
        Intent sms = ContactsApp.nextIntent();
        // The intent's data is an smsto URI built from the number shown.
        assertEquals("smsto:13700000011", sms.getData().toString());
    }
}
