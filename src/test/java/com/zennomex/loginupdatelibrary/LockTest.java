/*
 * Exercises the fingerprint and pattern lock pages that LoginActivity opens for a given TYPE, each
 * first set up from the settings and then used to unlock. signedIn stores a user id, because the
 * lock flags are kept per user as the flag key plus that id. fingerprint makes Robolectric's
 * sensor look present with one enrolled finger, and the tests then fire failures and successes
 * through its shadow. The pattern test walks the refusals before a pattern is stored, then unlocks
 * with a wrong and a right one.
 */
package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.loginupdatelibrary.lock.FingerprintFragment;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * LoginActivity's TYPE opens the lock pages. Fingerprint set from the settings
 * and unlock on Robolectric's FingerprintManager; pattern set (too short, not matching, matching)
 * from the settings and unlock (wrong, right).
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /** A signed-in user, as the lock pages find one. */
    private LoginFlow signedIn() {
        LoginFlow flow = new LoginFlow();
        // The lock pages read this id, and the flags checked later are keyed by it, e.g.
        // sp_pattern_lock_enable plus u1001.
        SPConfig.putString("sp_userid", "u1001");
        return flow;
    }

    private ShadowFingerprintManager fingerprint(LoginFlow flow) {
        // Grants the permission and reports hardware with one enrolled fingerprint, which the
        // fingerprint page needs before it will authenticate.
        shadowOf(flow.app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager shadow = org.robolectric.shadow.api.Shadow.extract(flow.app.getSystemService(Context.FINGERPRINT_SERVICE));
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        return shadow;
    }

    @Test
    public void fingerprintIsSetFromTheSettingsAndUnlocks() {
        LoginFlow flow = signedIn();
        ShadowFingerprintManager sensor = fingerprint(flow);
        // TYPE 4 opens the fingerprint page to set it up from the settings, and TYPE 1 later opens
        // it to unlock.
        LoginActivity activity = flow.open(4);
        flow.waitForPage(activity, FingerprintFragment.class);
        // A failed scan only changes the tip, so there is nothing to wait for and settle just runs
        // the looper a while.
        sensor.authenticationFails();
        flow.settle();
        assertEquals("Fingerprint not recognised. Try again.", ((TextView) LoginFlow.view(activity, R.id.txt_fingerprint_tip)).getText().toString());
        sensor.authenticationSucceeds();
        flow.settle();
        // A success in set-up mode stores the flag for u1001 and closes the page.
        assertTrue(SPConfig.getBoolean("sp_fingerprint_lock_enable" + "u1001", false));
        flow.waitFor("back to the settings", activity::isFinishing);

        activity = flow.open(1);
        flow.waitForPage(activity, FingerprintFragment.class);
        sensor.authenticationSucceeds();
        // Unlocking asks for the home page and closes the lock page.
        flow.assertOpensHome();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void patternIsSetFromTheSettingsAndUnlocksOnlyWithItself() {
        LoginFlow flow = signedIn();
        // TYPE 3 sets a pattern from the settings, and TYPE 2 later unlocks with it.
        LoginActivity activity = flow.open(3);
        flow.waitForPage(activity, PatternFragment.class);
        ViewGroup grid = LoginFlow.view(activity, R.id.grid_pattern);
        TextView tip = LoginFlow.view(activity, R.id.tv_pattern_tip);
        // Three dots are under the minimum of four and are refused at once.
        LoginFlow.drawPattern(grid, 0, 1, 2);
        assertEquals("Connect at least 4 dots", tip.getText().toString());
        // A first draw and a different confirmation are refused and the set-up restarts, so both
        // draws must be repeated.
        LoginFlow.drawPattern(grid, 0, 3, 6, 7);
        LoginFlow.drawPattern(grid, 0, 3, 6, 8);
        assertEquals("The patterns do not match. Draw a new one.", tip.getText().toString());
        LoginFlow.drawPattern(grid, 0, 3, 6, 7);
        LoginFlow.drawPattern(grid, 0, 3, 6, 7);
        assertTrue(SPConfig.getBoolean("sp_pattern_lock_enable" + "u1001", false));
        assertTrue("set from the settings: back to them", activity.isFinishing());

        activity = flow.open(2);
        flow.waitForPage(activity, PatternFragment.class);
        grid = LoginFlow.view(activity, R.id.grid_pattern);
        // 0-3-6-8 differs from the stored 0-3-6-7 in its last dot, so the page stays open with an
        // error tip.
        LoginFlow.drawPattern(grid, 0, 3, 6, 8);
        assertEquals("Wrong pattern. Try again.", ((TextView) LoginFlow.view(activity, R.id.tv_pattern_tip)).getText().toString());
        assertFalse(activity.isFinishing());
        LoginFlow.drawPattern(grid, 0, 3, 6, 7);
        flow.assertOpensHome();
        assertTrue(activity.isFinishing());
    }
}
