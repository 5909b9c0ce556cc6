/*
 * Tests the profile screen reached from the Me tab: each edit goes to a sub-page and is checked
 * both in the gateway's stored profile and on screen. Sub-pages are started for a result, so their
 * activity is built from the captured intent, and handBack forwards the finished page's result to
 * the profile as the system would. profile() opens the home screen, selects the Me tab and stores
 * it in the tab field. The nickname test later uses that field to deliver the profile's own result
 * to the tab. The company test instead follows two plain screen starts and reads the master flag
 * from the gateway's tenant list.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.MineFragment;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Me tab's card opens my profile (MineActivity): a new nickname
 * (ValueUpdateActivity) reaches the gateway and comes back to the card, a picked avatar is
 * uploaded and saved, a region is picked (RegionSelectActivity), and a company page chooses the master company.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MeProfileTest {

    /**
     * Set by every call of profile() and meaningful only after it.
     * nicknameIsSavedAndShownOnTheCard reads it to hand the profile's result back to the fragment.
     */
    private MineFragment tab;

    /** My profile, opened from the card of the Me tab. */
    private MineActivity profile() {
        // Index 3 is the Me tab's position among the home screen's tabs, as these tests use it.
        HomeActivity home = ContactsApp.home();
        tab = (MineFragment) ContactsApp.tab(home, 3, MineFragment.class);
        // Waits for the tab's data before clicking, since the card shows the company text only
        // once loaded.
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Zennomex") != null);
        tab.getView().findViewById(R.id.rl_card_business).performClick();
        return ContactsApp.next();
    }

    /** The result of a page the activity started for one, handed back as the system would. */
    private static void handBack(Activity from, Activity page, Intent started) {
        // Waits for the page to finish, fails if it never does, then passes the page's result code
        // and intent to from under the intent that started the page, so the receiver sees the
        // request it made. settle lets the receiver's follow-up work run before the caller checks
        // anything.
        ContactsApp.until(page::isFinishing);
        assertTrue(page.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ContactsApp.settle();
    }

    @Test
    public void nicknameIsSavedAndShownOnTheCard() {
        Gateway gateway = ContactsApp.gateway();
        MineActivity mine = profile();
        ContactsApp.screenshot(mine, "me_profile");
        // The seeded account name is shown before any edit, so the later check proves the change
        // came from the save.
        assertEquals("the account's name", "Lin Wei", ((TextView) mine.findViewById(R.id.tv_nick_name)).getText().toString());
        mine.findViewById(R.id.rlt_nick_name).performClick();
        Intent started = ContactsApp.nextIntent();
        ValueUpdateActivity edit = Robolectric.buildActivity(ValueUpdateActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.edt_update_value)).setText("Wei");
        // Save sends the new name; handBack then waits for the edit page to finish.
        ContactsApp.click(edit.getWindow().getDecorView(), "Save");
        handBack(mine, edit, started);
        // The stored profile is read under ContactsApp.ACCOUNT, and realName is the field the
        // nickname is saved to.
        assertEquals("Wei", gateway.data("me").getAsJsonObject("profiles").getAsJsonObject(ContactsApp.ACCOUNT).get("realName").getAsString());
        assertEquals("Wei", ((TextView) mine.findViewById(R.id.tv_nick_name)).getText().toString());

        // Going back sets the profile's result. The test delivers it to the fragment itself with
        // request code 1, because the fragment and the activity are not connected through a real
        // start for result.
        mine.onBackPressed();
        tab.onActivityResult(1, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        // On failure the message lists every text on the tab, showing what was there instead.
        assertTrue(ContactsApp.texts(tab.getView()).toString(), ContactsApp.text(tab.getView(), "Wei") != null);
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        Gateway gateway = ContactsApp.gateway();
        MineActivity mine = profile();
        mine.findViewById(R.id.rlt_avatar).performClick();
        Intent pick = ContactsApp.nextIntent();
        // Picking an avatar opens the system content picker, so the test answers it itself with a
        // file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(mine.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A small file whose first four bytes match the PNG signature, written to the app
            // cache so a file URI can point to it.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The test takes the appearance of the account's profile entry as the sign that the upload
        // and the save have both reached the gateway.
        ContactsApp.until(() -> gateway.data("me").getAsJsonObject("profiles").has(ContactsApp.ACCOUNT));
        String url = gateway.data("me").getAsJsonObject("profiles").getAsJsonObject(ContactsApp.ACCOUNT).get("imageUrl").getAsString();
        // The saved image URL must contain the public files path and end with the upload's name;
        // on failure the message shows the URL.
        assertTrue(url, url.contains("hfle/v1/files/public/") && url.endsWith("avatar_upload"));
    }

    @Test
    public void regionIsPickedCountryThenRegion() {
        Gateway gateway = ContactsApp.gateway();
        MineActivity mine = profile();
        mine.findViewById(R.id.rlt_region).performClick();
        Intent started = ContactsApp.nextIntent();
        RegionSelectActivity regions = Robolectric.buildActivity(RegionSelectActivity.class, started).setup().get();
        View root = regions.getWindow().getDecorView();
        // until returns whether its condition came true, so a country list that never loads fails
        // here with the screen's texts as the message.
        assertTrue(ContactsApp.texts(root).toString(), ContactsApp.until(() -> ContactsApp.text(root, "Japan") != null));
        // Choosing a country loads its regions on the same screen, which is why the region is
        // awaited in the same root view.
        ContactsApp.click(root, "Japan");
        assertTrue(ContactsApp.texts(root).toString(), ContactsApp.until(() -> ContactsApp.text(root, "Tokyo") != null));
        ContactsApp.screenshot(regions, "me_regions");
        ContactsApp.click(root, "Tokyo");
        handBack(mine, regions, started);
        // The id and the display text are checked separately: the gateway keeps the region id,
        // while the profile row shows country and region joined by a bar.
        assertEquals("JP-13", gateway.data("me").getAsJsonObject("profiles").getAsJsonObject(ContactsApp.ACCOUNT).get("regionId").getAsString());
        assertEquals("Japan|Tokyo", ((TextView) mine.findViewById(R.id.tv_region)).getText().toString());
    }

    @Test
    public void aCompanyIsMadeTheMasterOne() {
        Gateway gateway = ContactsApp.gateway();
        MineActivity mine = profile();
        // Clicking the company on the profile opens its company page directly, with no result
        // round trip.
        ContactsApp.click(mine.getWindow().getDecorView(), "Partner Co");
        TenantUserActivity company = ContactsApp.next();
        ContactsApp.screenshot(company, "me_company");
        ContactsApp.click(company.getWindow().getDecorView(), "Master company");
        MasterTenantSetActivity master = ContactsApp.next();
        ContactsApp.until(() -> ContactsApp.text(master.getWindow().getDecorView(), "Partner Co") != null);
        ContactsApp.screenshot(master, "me_master_company");
        ContactsApp.click(master.getWindow().getDecorView(), "Partner Co");
        // The master choice is saved asynchronously, so the test polls the gateway until tenant
        // "7" carries the flag.
        ContactsApp.until(() -> master(gateway).equals("7"));
        assertEquals("7", master(gateway));
    }

    /**
     * Returns the tenantId of the first of the account's tenant entries whose masterOrganization
     * equals 1. When none is flagged it returns an empty string, so the equals in the polling
     * lambda never sees null.
     */
    private static String master(Gateway gateway) {
        for (JsonElement e : gateway.data("home").getAsJsonObject("tenantUsers").getAsJsonArray(ContactsApp.ACCOUNT)) {
            if (e.getAsJsonObject().get("masterOrganization").getAsInt() == 1) {
                return e.getAsJsonObject().get("tenantId").getAsString();
            }
        }
        return "";
    }
}
