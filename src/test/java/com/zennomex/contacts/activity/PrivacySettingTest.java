/*
 * Tests that the privacy screen loads the search-visibility switches from the gateway and saves
 * them back. Both switches start on from the server data; the test turns e-mail off, saves, and
 * checks the stored config under the user's id.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * PrivacySettingActivity, opened as the settings row opens it, shows who may find me from the
 * server and keeps the switches I save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PrivacySettingTest {

    @Test
    public void savedSwitchesAreKept() {
        Gateway gateway = ContactsApp.gateway();
        // Opened with an explicit intent carrying no extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivacySettingActivity.class);
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, open).setup().get();
        SwitchView email = privacy.findViewById(R.id.switch_email);
        // The switches are set from the server asynchronously, so the e-mail switch being on marks
        // the load as done.
        ContactsApp.until(email::isOpened);
        assertTrue(((SwitchView) privacy.findViewById(R.id.switch_phone)).isOpened());
        ContactsApp.screenshot(privacy, "privacy_setting");

        // The switch is set directly rather than clicked; the save below is what sends the new
        // state.
        email.setOpened(false);
        privacy.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        // The screen finishes after the save, so the config is read only then.
        ContactsApp.until(privacy::isFinishing);
        JsonObject kept = gateway.data("contacts").getAsJsonObject("external").getAsJsonObject("configs").getAsJsonObject(ContactsApp.USER_ID);
        assertFalse(kept.get("visibleToSearchByEmail").getAsBoolean());
        // The phone switch was left on and must stay saved as visible.
        assertTrue(kept.get("visibleToSearchByPhone").getAsBoolean());
    }
}
