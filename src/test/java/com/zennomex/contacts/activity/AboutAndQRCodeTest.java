/*
 * Checks About and My QR codes from the Me tab against the gateway's data. meTab goes home, opens
 * tab 3 and waits for the text "Zennomex" to show. Each test starts the gateway first, then
 * follows the activities the app starts with ContactsApp.next or nextIntent.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.MineFragment;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * About, from the Me tab's menu: the version, the newer edition the gateway offers (flag and
 * update dialog), the agreements. My QR codes of the master company, one tab per enabled code,
 * each drawn from the content its own url gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AboutAndQRCodeTest {

    private MineFragment meTab() {
        HomeActivity home = ContactsApp.home();
        MineFragment tab = (MineFragment) ContactsApp.tab(home, 3, MineFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Zennomex") != null);
        return tab;
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOne() {
        ContactsApp.gateway();
        MineFragment tab = meTab();
        ContactsApp.click(tab.getView(), "About");
        AboutActivity about = ContactsApp.next();
        View root = about.getWindow().getDecorView();
        // The wait is asserted, so a flag that never shows fails here rather than in a later
        // check.
        assertTrue(ContactsApp.until(() -> about.findViewById(R.id.tv_new_flag).isShown()));
        // The installed version shows with a lowercase "v"; the offered one appears in the dialog
        // as "V6.3.0".
        assertNotNull(ContactsApp.texts(root).toString(), ContactsApp.text(root, "v6.2.1"));
        ContactsApp.screenshot(about, "me_about");

        ContactsApp.click(root, "Version");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(ContactsApp.texts(update.getWindow().getDecorView()).toString(),
                ContactsApp.texts(update.getWindow().getDecorView()).toString().contains("V6.3.0"));
        update.dismiss();

        ContactsApp.click(root, "Privacy policy");
        Intent protocol = ContactsApp.nextIntent();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing "type" extra fails too.
        assertEquals(1, protocol.getIntExtra("type", 0));
    }

    @Test
    public void myQRCodesAreShownPerCode() {
        Gateway gateway = ContactsApp.gateway();
        MineFragment tab = meTab();
        // The QR icon on the Me tab opens MyQRCodeActivity.
        tab.getView().findViewById(R.id.iv_qr_code).performClick();
        MyQRCodeActivity codes = ContactsApp.next();
        View root = codes.getWindow().getDecorView();
        assertTrue(ContactsApp.texts(root).toString(), ContactsApp.until(() -> ContactsApp.text(root, "Scan to add me as a contact") != null));
        // Door pass must have a tab, and Old badge none.
        assertNotNull(ContactsApp.text(root, "Door pass"));
        assertNull(ContactsApp.text(root, "Old badge"));
        ImageView code = root.findViewById(R.id.iv_qr_code);
        // The code image is set later; a BitmapDrawable in the view means the QR bitmap has been
        // drawn into it.
        assertTrue(ContactsApp.until(() -> code.getDrawable() instanceof BitmapDrawable));
        ContactsApp.screenshot(codes, "me_qr_codes");
        // The gateway's request log must hold the POST for a code's content; the log is printed as
        // the failure message.
        assertTrue(gateway.requests().toString(), gateway.requests().contains("POST hipspfm/hippius/v1/qrCode/qr-card/payload"));
    }
}
