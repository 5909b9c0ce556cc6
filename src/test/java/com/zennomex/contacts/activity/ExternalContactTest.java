/*
 * Walks the external contacts flow against the gateway, which keeps contacts under
 * data("contacts").external.contacts by user id and contact id. The list is opened through
 * ContactFragment's handler. The detail screen and its edit copy are built from the intents the
 * app asks for. Results are passed between the screens by hand with receiveResult and
 * callOnActivityResult, so each activity gets the result the system would deliver.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.ContactFragment;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * My external contacts (ExternalContactActivity, opened as the contact tab's row opens
 * it) are listed under the remark I gave them and searched by name; one opens read-only in NewContactEditInfoActivity, whose
 * menu edits its fields (kept on the server and handed back to the list) and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ExternalContactTest {

    /**
     * Reads an EditText's current content; the id must name an EditText or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listSearchEditAndDelete() {
        Gateway gateway = ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        ContactFragment tab = (ContactFragment) ContactsApp.tab(home, 1, ContactFragment.class);
        // Calls the tab's handler directly instead of clicking its row.
        tab.myOtherContactByGroupClick();
        ExternalContactActivity list = ContactsApp.next();
        View root = list.getWindow().getDecorView();
        // a contact shows under the remark I gave them
        ContactsApp.until(() -> ContactsApp.text(root, "Supplier of packaging") != null);
        assertNotNull(ContactsApp.text(root, "Blue Harbor Trading"));
        ContactsApp.screenshot(list, "external_contacts");

        ((EditText) list.findViewById(R.id.edt_search)).setText("nothing like it");
        ContactsApp.until(() -> ContactsApp.text(root, "Blue Harbor Trading") == null);
        assertNull(ContactsApp.text(root, "Blue Harbor Trading"));
        ((EditText) list.findViewById(R.id.edt_search)).setText("zhou");
        ContactsApp.until(() -> ContactsApp.text(root, "Blue Harbor Trading") != null);

        ContactsApp.click(root, "Supplier of packaging");
        Intent open = ContactsApp.nextIntent();
        // Built from the recorded intent rather than through next(), so the test holds this screen
        // while the list stays open.
        NewContactEditInfoActivity info = Robolectric.buildActivity(NewContactEditInfoActivity.class, open).setup().get();
        // The wait ends once the position field has been filled from the gateway.
        ContactsApp.until(() -> "Sales manager".equals(text(info, R.id.edt_position)));
        assertEquals("Supplier of packaging", text(info, R.id.edt_remark));
        assertEquals("13900000101", text(info, R.id.edt_phone));
        // Read-only view: the remark field is disabled.
        assertFalse(info.findViewById(R.id.edt_remark).isEnabled());
        assertNotNull(ContactsApp.text(info.getWindow().getDecorView(), "Supplier"));
        ContactsApp.screenshot(info, "external_contact_info");

        // menu: edit, in a second copy of the screen; saving keeps the new remark
        info.findViewById(R.id.iv_menu).performClick();
        ContactsApp.settle();
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit contact");
        Intent editIntent = ContactsApp.nextIntent();
        // editIntent is kept because receiveResult below needs the intent the info screen started
        // the edit copy with.
        NewContactEditInfoActivity edit = Robolectric.buildActivity(NewContactEditInfoActivity.class, editIntent).setup().get();
        ContactsApp.until(() -> "Supplier of packaging".equals(text(edit, R.id.edt_remark)));
        ((EditText) edit.findViewById(R.id.edt_remark)).setText("Packaging and labels");
        edit.findViewById(R.id.ll_save).performClick();
        // Saving finishes the edit copy, and only then is the record the gateway stored checked.
        ContactsApp.until(edit::isFinishing);
        JsonObject kept = gateway.data("contacts").getAsJsonObject("external").getAsJsonObject("contacts")
                .getAsJsonObject(ContactsApp.USER_ID).getAsJsonObject("x-3001");
        assertEquals("Packaging and labels", kept.getAsJsonObject("properties").get("remarks").getAsString());
        // Only the remark changed, yet the position is still stored, so saving keeps the other
        // fields.
        assertEquals("Sales manager", kept.getAsJsonObject("properties").get("position").getAsString());

        // Delivers the edit copy's result to the info screen as the system would, matched to its
        // request by editIntent.
        shadowOf(info).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ContactsApp.until(() -> "Packaging and labels".equals(text(info, R.id.edt_remark)));
        Intent updated = shadowOf(info).getResultIntent();
        // The info screen passes the change on in its own result: EXTRA_RETURN_RESULT holds
        // RETURN_ACTION_UPDATE, and "remarks" holds the new remark.
        assertEquals(NewContactEditInfoActivity.RETURN_ACTION_UPDATE, updated.getIntExtra(Intent.EXTRA_RETURN_RESULT, 0));
        assertEquals("Packaging and labels", updated.getStringExtra("remarks"));

        // menu: delete, confirmed; the list drops the contact
        info.findViewById(R.id.iv_menu).performClick();
        ContactsApp.settle();
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete contact");
        // Delete asks for confirmation, and OK is clicked in the confirm dialog that follows the
        // menu.
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        ContactsApp.until(info::isFinishing);
        // After the delete, the user's contacts on the gateway no longer have the key x-3001.
        assertFalse(gateway.data("contacts").getAsJsonObject("external").getAsJsonObject("contacts")
                .getAsJsonObject(ContactsApp.USER_ID).has("x-3001"));
        // the list opened the contact with request code 12 (the edit copy's intent looks the same)
        shadowOf(list).callOnActivityResult(12, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        // The list reacts to the delivered result by dropping the contact.
        ContactsApp.until(() -> ContactsApp.text(root, "Blue Harbor Trading") == null);
        assertNull(ContactsApp.text(root, "Blue Harbor Trading"));
    }
}
