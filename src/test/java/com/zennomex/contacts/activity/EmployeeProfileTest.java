/*
 * Opens a colleague's profile by its ARouter path from the home activity, with the extras the chat
 * screens pass. It then checks the rows loaded from the gateway and the intents each action sheet
 * starts. Each click on a row shows a new sheet dialog, read with ShadowDialog.getLatestDialog.
 * The resulting intent is taken with nextIntent, without building the target activity.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * /contact/employeedetail, opened as the chat and message screens open it, shows the
 * colleague's profile from the server; the mobile row dials or texts the number and the e-mail row
 * writes a mail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class EmployeeProfileTest {

    @Test
    public void profileByRouteDialsTextsAndMails() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        // Under Robolectric, navigation only records the activity start; next() builds the
        // activity from that same intent.
        ARouter.getInstance().build("/contact/employeedetail")
                .withString("userId", "u2002")
                .withString("employeeName", "Li Na")
                .withBoolean("extra_from_im", true)
                .navigation(home);
        EmployeeActivity profile = ContactsApp.next();
        View root = profile.getWindow().getDecorView();
        // The mobile number shows once the profile has loaded.
        ContactsApp.until(() -> ContactsApp.text(root, "13700000002") != null);
        assertNotNull(ContactsApp.texts(root).toString(), ContactsApp.text(root, "13700000002"));
        assertNotNull(ContactsApp.text(root, "Zennomex China"));
        assertNotNull(ContactsApp.text(root, "li.na@zennomex.example"));
        ContactsApp.screenshot(profile, "employee_profile");

        ContactsApp.click(root, "13700000002");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ContactsApp.click(sheet.getWindow().getDecorView(), "Call");
        Intent dial = ContactsApp.nextIntent();
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getData().toString());

        // A new sheet is opened for each choice.
        ContactsApp.click(root, "13700000002");
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send SMS");
        Intent sms = ContactsApp.nextIntent();
        // SMS and mail both use ACTION_SENDTO; only the URI scheme, smsto: or mailto:, tells them
        // apart.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700000002", sms.getData().toString());

        ContactsApp.click(root, "li.na@zennomex.example");
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send e-mail");
        Intent mail = ContactsApp.nextIntent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:li.na@zennomex.example", mail.getData().toString());
    }
}
