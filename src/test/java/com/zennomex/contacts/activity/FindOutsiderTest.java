/*
 * Drives a search for an outside person from the invitations screen through to a sent invitation,
 * then checks what the gateway stored. Each screen is reached from the one before: a click starts
 * the next activity and ContactsApp.next() takes it. The tag picker is the exception: it is built
 * from its captured intent, so its result has to be delivered back to the request screen by hand.
 * The phone query must come back empty and the e-mail query must find the person, so the two
 * searches check both sides of that person's privacy choice. sentTo reads the invitation back from
 * the gateway's contacts data, keyed on the invitee's external user id.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The invitations screen's search finds a person outside the company by e-mail (not
 * by a phone they keep hidden); the found card (NewContactDetailActivity) leads to the invitation
 * (NewContactRequestActivity), whose tags are picked one per group in NewContactTagActivity, and
 * sending it keeps the invitation with its message and tags on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class FindOutsiderTest {

    @Test
    public void findByEmailAndSendAnInvitationWithATag() {
        Gateway gateway = ContactsApp.gateway();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the search row is clicked.
        NewContactActivity invitations = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        invitations.findViewById(R.id.rlt_search).performClick();
        NewContactSearchActivity search = ContactsApp.next();
        View root = search.getWindow().getDecorView();

        // Ma Jun does not let himself be found by phone
        ((EditText) search.findViewById(R.id.edt_search)).setText("13900000103");
        View empty = search.findViewById(R.id.empty_view);
        // The empty view turns visible only once the phone search has finished. Waiting on it
        // keeps the null check below from passing just because results have not arrived yet.
        ContactsApp.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(ContactsApp.text(root, "Ma Jun"));

        ((EditText) search.findViewById(R.id.edt_search)).setText("ma.jun@blueharbor.example");
        // The same text box is reused, so setting the address replaces the phone number and starts
        // a new search.
        ContactsApp.until(() -> ContactsApp.text(root, "Ma Jun") != null);
        ContactsApp.screenshot(search, "new_contact_search");
        ContactsApp.click(root, "Ma Jun");
        NewContactDetailActivity card = ContactsApp.next();
        assertNotNull(ContactsApp.text(card.getWindow().getDecorView(), "Blue Harbor Trading"));
        ContactsApp.screenshot(card, "new_contact_detail");
        card.findViewById(R.id.rlt_add).performClick();
        NewContactRequestActivity request = ContactsApp.next();

        request.findViewById(R.id.rlt_tag).performClick();
        // The tag picker is started for a result, so only its intent is taken here and the
        // activity is built from it. Keeping that intent lets receiveResult below match the
        // request.
        Intent pick = ContactsApp.nextIntent();
        NewContactTagActivity tags = Robolectric.buildActivity(NewContactTagActivity.class, pick).setup().get();
        ContactsApp.until(() -> ContactsApp.text(tags.getWindow().getDecorView(), "East") != null);
        ContactsApp.screenshot(tags, "new_contact_tags");
        // Two tags of the same group are clicked in turn. The request screen later shows only the
        // second, which is how the one-per-group rule is checked.
        ContactsApp.click(tags.getWindow().getDecorView(), "Supplier");
        ContactsApp.click(tags.getWindow().getDecorView(), "Customer");
        ContactsApp.click(tags.getWindow().getDecorView(), "East");
        tags.findViewById(com.zennomex.baselibrary.R.id.iv_right).performClick();
        // The two activities are not linked by a real activity stack, so the picker's result
        // intent is passed to the request screen under the intent the picker was started with.
        shadowOf(request).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        ContactsApp.settle();
        assertNotNull(ContactsApp.text(request.getWindow().getDecorView(), "Customer"));
        assertNull(ContactsApp.text(request.getWindow().getDecorView(), "Supplier"));
        ContactsApp.screenshot(request, "new_contact_request");

        ((EditText) request.findViewById(R.id.edt_info)).setText("Lin Wei of Zennomex China here");
        request.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        // Sending is asynchronous. Polling sentTo until it is non-null waits for the gateway to
        // hold the invitation before its fields are read.
        ContactsApp.until(() -> sentTo(gateway, "x-3003") != null);
        JsonObject sent = sentTo(gateway, "x-3003");
        assertEquals(ContactsApp.USER_ID, sent.get("createUserId").getAsString());
        assertEquals("email", sent.get("inviteMethod").getAsString());
        assertEquals("Lin Wei of Zennomex China here", sent.get("inviteMessage").getAsString());
        // The array is compared as JSON text, so both the ids and their order must match. The two
        // ids are the picks left after the group replacement.
        assertEquals("[\"tag-2\",\"tag-3\"]", sent.get("tagIds").toString());
    }

    /**
     * Scans the gateway's stored invitations and returns the first whose externalUserId equals
     * userId, or null when none does, which lets it serve as the polling condition above. It
     * expects contacts.external.invites to exist in the gateway data.
     */
    private static JsonObject sentTo(Gateway gateway, String userId) {
        for (JsonElement e : gateway.data("contacts").getAsJsonObject("external").getAsJsonArray("invites")) {
            if (userId.equals(e.getAsJsonObject().get("externalUserId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
