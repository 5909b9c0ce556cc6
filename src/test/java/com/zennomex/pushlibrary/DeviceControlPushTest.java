/*
 * Delivers system pass-through pushes through PushStart and checks the token, the saved account
 * and the login page that follows. Each test first drains the started activities, so lastStarted
 * later sees only what the push caused. assertTipOnLoginPage then builds that LoginActivity and
 * waits for a showing dialog whose text holds the reason.
 */
package com.zennomex.pushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.loginupdatelibrary.LoginActivity;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's forbidden, wipe and logout pushes sign this device out to the login page,
 * which tells why; a forbidden device's saved account is dropped, and a logout push that arrives
 * within four seconds of a login (meant for the session before it) is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlPushTest {
    /**
     * The broadcast action for which the app's push receiver is declared.
     */
    private static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Test
    public void forbiddenPushSignsOutAndTheLoginPageDropsTheAccount() {
        MessagesStart.messageTab();
        // An account is saved first so the test can see it reset to an empty string.
        SPConfig.putString("sp_login_account", HomeStart.ACCOUNT);
        PushStart.lastStarted();

        PushStart.deliver(ACTION, "message", PushStart.passThrough("SYSTEM", "forbidden", ""));
        // Either null or empty counts as signed out.
        assertTrue(Hippius.getAccessToken() == null || Hippius.getAccessToken().isEmpty());
        assertTipOnLoginPage("does not allow this device");
        // Checked only after assertTipOnLoginPage has set up LoginActivity, the step that drops
        // the account.
        assertEquals("", SPConfig.getString("sp_login_account", null));
    }

    @Test
    public void logoutPushWithinFourSecondsOfLoginIsIgnored() {
        MessagesStart.messageTab();
        String token = Hippius.getAccessToken();
        // A login time of now puts the push inside the four-second window.
        SPConfig.putLong("sp_last_login_time", System.currentTimeMillis());
        PushStart.lastStarted();
        PushStart.deliver(ACTION, "message", PushStart.passThrough("SYSTEM", "logout", ""));
        assertEquals(token, Hippius.getAccessToken());
        // Null means the push started no activity, so no login page was shown.
        assertNull(PushStart.lastStarted());

        // Five seconds ago is past the window (5000 ms > 4000 ms), so the same push now signs out.
        SPConfig.putLong("sp_last_login_time", System.currentTimeMillis() - 5000);
        PushStart.deliver(ACTION, "message", PushStart.passThrough("SYSTEM", "logout", ""));
        assertFalse(token.equals(Hippius.getAccessToken()));
        assertTipOnLoginPage("signed out by your administrator");
    }

    /**
     * Fails when no activity started since the last drain, or when the one that did is not
     * LoginActivity.
     */
    private static void assertTipOnLoginPage(String tip) {
        Intent login = PushStart.lastStarted();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertTrue(HomeStart.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // All texts under the dialog's decor view are joined with spaces, so the tip may span
            // several views.
            return d != null && d.isShowing() && String.join(" ", MessagesStart.texts(d.getWindow().getDecorView())).contains(tip);
        }));
    }
}
