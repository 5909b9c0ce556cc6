/*
 * Tests the list of invitations sent to me and the two ways of answering them. invitations()
 * reaches the list the way the contact tab does and waits until a known inviter's row is shown, so
 * both tests start from a loaded list. Agreeing is checked three ways: the gateway's invitation
 * status, the prefilled fields screen that opens next, and the gateway's contact store. Rejecting
 * goes through the invitation's own screen and a remark dialog, and the finished screen's result
 * extras are read back.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.ContactFragment;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The invitations screen (NewContactActivity, opened as the contact tab's "new contacts"
 * row opens it) lists the invitations to me from the server, newest first under "recent" and
 * "older"; agreeing in the list makes the inviter an external contact and opens their fields, and
 * an invitation's own screen rejects it with a remark.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class NewContactTest {

    /**
     * Package-private so other tests in this package can read an invitation back. Returns the
     * first entry in contacts.external.invites whose id equals the given one, or null.
     */
    static JsonObject invite(Gateway gateway, String id) {
        for (JsonElement e : gateway.data("contacts").getAsJsonObject("external").getAsJsonArray("invites")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static NewContactActivity invitations() {
        HomeActivity home = ContactsApp.home();
        ContactFragment tab = (ContactFragment) ContactsApp.tab(home, 1, ContactFragment.class);
        // Called on the fragment directly, as the "new contacts" row would call it.
        tab.newOtherContactByGroupClick();
        NewContactActivity list = ContactsApp.next();
        // A known inviter's name appearing shows the server's list has been bound, so the caller
        // may inspect rows.
        ContactsApp.until(() -> ContactsApp.text(list.getWindow().getDecorView(), "Gao Yan") != null);
        return list;
    }

    @Test
    public void agreeInTheListAddsTheInviter() {
        Gateway gateway = ContactsApp.gateway();
        NewContactActivity list = invitations();
        View root = list.getWindow().getDecorView();
        ContactsApp.screenshot(list, "new_contacts");
        assertNotNull(ContactsApp.texts(root).toString(), ContactsApp.text(root, "Zhou Qing"));
        // The recent section's heading and an already approved entry must be shown alongside the
        // open invitations.
        assertNotNull(ContactsApp.text(root, "Last 3 days"));
        assertNotNull(ContactsApp.text(root, "Approve"));

        // The first "Agree" on screen is the one clicked; the assertions below show it belongs to
        // invitation inv-1.
        ContactsApp.click(root, "Agree");
        NewContactEditInfoActivity fields = ContactsApp.next();
        // This is read right after the fields screen opens, so the status must already be saved by
        // the time the agree click has opened that screen.
        assertEquals("approve", invite(gateway, "inv-1").get("status").getAsString());
        // The fields screen fills company and phone asynchronously, and both must match before the
        // phone is checked again.
        ContactsApp.until(() -> "Northwind Logistics".equals(((EditText) fields.findViewById(R.id.edt_company)).getText().toString())
                && "13900000102".equals(((EditText) fields.findViewById(R.id.edt_phone)).getText().toString()));
        assertEquals("13900000102", ((EditText) fields.findViewById(R.id.edt_phone)).getText().toString());
        // The inviter's external id must now be a key under my user id in the gateway's external
        // contacts.
        assertTrue(gateway.data("contacts").getAsJsonObject("external").getAsJsonObject("contacts")
                .getAsJsonObject(ContactsApp.USER_ID).has("x-3002"));
    }

    @Test
    public void rejectWithARemark() {
        Gateway gateway = ContactsApp.gateway();
        NewContactActivity list = invitations();
        // Clicking the invitation's message opens its own screen.
        ContactsApp.click(list.getWindow().getDecorView(), "I am Gao Yan of Northwind Logistics");
        NewContactApplyInfoActivity apply = ContactsApp.next();
        ContactsApp.screenshot(apply, "new_contact_apply");
        apply.findViewById(R.id.tv_deny_add).performClick();
        // The remark dialog is taken from ShadowDialog as the latest dialog shown, since it is not
        // part of the activity's views.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(com.zennomex.baselibrary.R.id.edt_content)).setText("We have no business together");
        remark.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        // The screen finishes only after the reject is saved, so the gateway checks below can
        // follow directly.
        ContactsApp.until(apply::isFinishing);

        assertEquals("reject", invite(gateway, "inv-1").get("status").getAsString());
        assertEquals("We have no business together", invite(gateway, "inv-1").get("replyRemarks").getAsString());
        Intent result = shadowOf(apply).getResultIntent();
        // The result tells the caller that the invitation was denied and, through the related id,
        // which one.
        assertEquals(NewContactApplyInfoActivity.RETURN_EXTRA_DENY, result.getStringExtra(Intent.EXTRA_RETURN_RESULT));
        assertEquals("inv-1", result.getStringExtra(NewContactApplyInfoActivity.RETURN_EXTRA_RELATED_ID));
    }
}
