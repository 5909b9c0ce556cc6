/*
 * Tests the home screen's update prompt. HomeStart seeds the gateway and signs in, signPackages
 * makes the package manager report a signature for the installed app and one for the downloaded
 * package, and HomeStart.launch brings up HomeActivity, which shows the update dialog. With
 * matching keys, the optional dialog is cancelable, closes on confirm, and an install intent for
 * the package's content URI is started. With a forced update and a foreign key, the dialog stays,
 * a toast reports the failure, the file is gone and nothing is started. signPackages is called
 * before launch so the package information is in place when the download is checked.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen checks the version at start and offers the newer one; the package is
 * downloaded and installed only when it is signed as the installed app. A forced update can't be
 * dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Two distinct signatures; the tests rely only on the two being unequal.
     */
    private static final Signature APP_KEY = new Signature(new byte[]{0x30, 0x01, 0x02, 0x03});
    private static final Signature OTHER_KEY = new Signature(new byte[]{0x30, 0x09, 0x08, 0x07});

    @Test
    public void optionalUpdateInstallsPackageSignedAsApp() {
        HomeStart.gateway();
        File apk = signPackages(APP_KEY);
        HomeActivity home = HomeStart.launch();

        // The title names the version the gateway offers, and a cancelable dialog marks an
        // optional update.
        Dialog dialog = updateDialog();
        assertEquals("New version found V6.3.0", text(dialog, R.id.tv_title));
        assertTrue(shadowOf(dialog).isCancelable());
        // Confirming closes the optional dialog; the wait below then polls for the install intent.
        dialog.findViewById(R.id.rlt_ok_btn).performClick();
        assertFalse(dialog.isShowing());

        Intent[] install = new Intent[1];
        // The array lets the lambda keep the intent it pulled, since getNextStartedActivity
        // removes the intent from the queue.
        assertTrue(HomeStart.until(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points at the package by a content URI under /apk/ rather than a file
        // path, and the file is still present afterwards.
        assertEquals("content://com.zennomex.hippius/apk/hippius-6.3.0.apk", install[0].getData().toString());
        assertTrue(apk.exists());
    }

    @Test
    public void forcedUpdateStaysAndRefusesPackageSignedByOthers() {
        Gateway gateway = HomeStart.gateway();
        // Setting force to "Y" before launch turns the prompt into a forced update.
        gateway.data("home").getAsJsonObject("apps").getAsJsonObject("com.zennomex.hippius").addProperty("force", "Y");
        File apk = signPackages(OTHER_KEY);
        HomeActivity home = HomeStart.launch();

        Dialog dialog = updateDialog();
        assertEquals("Update required V6.3.0", text(dialog, R.id.tv_title));
        assertFalse(shadowOf(dialog).isCancelable());
        // Confirming a forced update leaves the dialog showing.
        dialog.findViewById(R.id.rlt_ok_btn).performClick();
        assertTrue(dialog.isShowing());

        // The package carries OTHER_KEY, which does not match APP_KEY, so the test expects the
        // failure toast, a deleted file and no started activity.
        assertTrue(HomeStart.until(() -> "安装包签名校验失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(apk.exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * The device's part: the installed app is signed with APP_KEY, and the package manager reads
     * the given key from the downloaded package.
     */
    private static File signPackages(Signature packageKey) {
        // APP_KEY is set on the app's own package info. The archive info is keyed by the absolute
        // path of files/apk/hippius-6.3.0.apk, so the key is read only if the app saves the
        // download at that path.
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{APP_KEY};
        File apk = new File(app.getFilesDir(), "apk/hippius-6.3.0.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{packageKey};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        return apk;
    }

    /**
     * Waits until the latest dialog contains rlt_ok_btn, so an earlier dialog without that button
     * is not taken for the update dialog; the assertion fails after until's 30 s limit.
     */
    private static Dialog updateDialog() {
        assertTrue(HomeStart.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rlt_ok_btn) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the id names a TextView in the dialog; if the id is missing, a
        // NullPointerException is thrown.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
