/*
 * Runs the profile-to-share-card flow against the Gateway's data. It opens an employee profile by
 * route, waits for its mobile number, taps share, unticks email and shares. It then reads the one
 * card the gateway stored and checks the fields that were sent. The key that card is stored under
 * ties the two halves together, because the intent started by the share board's colleague option
 * must carry that key in its msgUrl.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile's share button opens ContactShareCallingCardActivity; the ticked fields are
 * sent as the e-card, and "Send to a colleague" on the share board forwards the card's page in the
 * app (/him/msgresend).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ShareCardTest {

    @Test
    public void tickedFieldsAreSharedAndSentToAColleague() {
        Gateway gateway = ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        // The route is navigated with the home activity as context. Opening userId u2002 is what
        // makes the stored card carry employeeId emp-2 and mobile 13700000002 further down.
        ARouter.getInstance().build("/contact/employeedetail")
                .withString("userId", "u2002").withBoolean("extra_from_im", true).navigation(home);
        EmployeeActivity profile = ContactsApp.next();
        // Waiting for the mobile number to be on screen means the profile's data has arrived
        // before share is tapped.
        ContactsApp.until(() -> ContactsApp.text(profile.getWindow().getDecorView(), "13700000002") != null);
        profile.findViewById(R.id.iv_share).performClick();
        ContactShareCallingCardActivity card = ContactsApp.next();
        View root = card.getWindow().getDecorView();
        ContactsApp.screenshot(card, "share_card");
        // Email must start ticked, and the failure message lists every text on the screen. The
        // click that follows unticks it, which is why the sent card must have no email field.
        assertTrue(ContactsApp.texts(root).toString(), ((CheckBox) card.findViewById(R.id.ckb_email)).isChecked());
        card.findViewById(R.id.ckb_email).performClick();
        card.findViewById(R.id.btn_share).performClick();
        // The condition asks for exactly one card, so a duplicate or leftover card keeps it false.
        ContactsApp.until(() -> gateway.data("contacts").getAsJsonObject("cards").size() == 1);

        // The entry's key is kept because it is the token the forwarded page url must end with.
        Map.Entry<String, com.google.gson.JsonElement> kept = gateway.data("contacts").getAsJsonObject("cards").entrySet().iterator().next();
        JsonObject sent = kept.getValue().getAsJsonObject();
        assertEquals("emp-2", sent.get("employeeId").getAsString());
        assertEquals("13700000002", sent.get("mobile").getAsString());
        assertEquals("Zennomex China", sent.get("tenantName").getAsString());
        assertFalse(sent.has("email"));

        // the share board (the home's new-version dialog may come before or after it)
        Dialog[] board = new Dialog[1];
        // The one-slot array lets the lambda hand the found dialog out. Matching on the "Send to a
        // colleague" label picks the share board whichever order the dialogs were shown in.
        assertTrue(ContactsApp.until(() -> (board[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && ContactsApp.text(d.getWindow().getDecorView(), "Send to a colleague") != null).findFirst().orElse(null)) != null));
        ContactsApp.click(board[0].getWindow().getDecorView(), "Send to a colleague");
        Intent forward = ContactsApp.nextIntent();
        assertEquals("com.zennomex.im.activity.MsgResendActivity", forward.getComponent().getClassName());
        // For a card stored under key k, msgUrl must end with "?cardToken=k". The url itself is
        // the failure message.
        assertTrue(forward.getStringExtra("msgUrl"), forward.getStringExtra("msgUrl").endsWith("?cardToken=" + kept.getKey()));
        assertEquals("Li Na's e-card", forward.getStringExtra("title"));
    }
}
