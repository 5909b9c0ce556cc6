/*
 * Robolectric tests of password login built on LoginFlow, which holds the gateway and the app and
 * can type, click, wait for a fragment and return the next started activity. Before each test the
 * login activity is opened and LoginA0Fragment is awaited. signIn types the phone and password,
 * ticks the policy box and presses login. The tests then check stored preferences, the gateway's
 * request log and account records, toasts and dialogs; textOf gathers the text of every TextView
 * in a dialog for matching.
 */
package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone and password from the login page the splash opens, the chain after the token,
 * the first lock set-up (pattern, as this device has no fingerprint) and the home page; the
 * error paths: wrong password, captcha, 401 on the login page, forbidden device.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    /**
     * Both fields are created anew in setUp before each test.
     */
    private LoginFlow flow;
    private LoginActivity activity;

    @Before
    public void setUp() {
        flow = new LoginFlow();
        activity = flow.open(0);
        flow.waitForPage(activity, LoginA0Fragment.class);
    }

    private void signIn(String phone, String password) {
        LoginFlow.type(activity, R.id.et_account, phone);
        LoginFlow.type(activity, R.id.et_password, password);
        ((CheckBox) LoginFlow.view(activity, R.id.cb_policy)).setChecked(true);
        // The policy box is ticked before the press, so signIn never triggers the agreement
        // dialog.
        LoginFlow.click(activity, R.id.btn_login);
    }

    @Test
    public void passwordLoginRunsTheChainThenSetsAPatternAndOpensHome() {
        // the country code comes from the picker
        LoginFlow.click(activity, R.id.tv_country_code);
        android.content.Intent picker = flow.nextActivity();
        assertEquals(com.zennomex.baselibrary.activity.SelectInternationalCodeActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult delivers the picker's answer as if it had finished with RESULT_OK and the
        // code +86.
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra(com.zennomex.baselibrary.activity.SelectInternationalCodeActivity.INTERNATIONAL_CODE, "+86"));
        assertEquals("+86", ((TextView) LoginFlow.view(activity, R.id.tv_country_code)).getText().toString());
        // without the box ticked the policy is asked first; agreeing ticks it and signs in
        LoginFlow.type(activity, R.id.et_account, "13800000000");
        LoginFlow.type(activity, R.id.et_password, "Hippius2024");
        LoginFlow.click(activity, R.id.btn_login);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(textOf(policy).contains("User Agreement"));
        policy.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        assertTrue(((CheckBox) LoginFlow.view(activity, R.id.cb_policy)).isChecked());
        // The wait for PatternFragment covers the token request and the calls checked below.
        flow.waitForPage(activity, PatternFragment.class);

        assertNotNull(Hippius.getAccessToken());
        assertEquals("u1001", SPConfig.getString("sp_userid", null));
        assertEquals("device-1", SPConfig.getString("sp_device_id_from_server", null));
        assertEquals("13800000000", SPConfig.getString("sp_login_account", null));
        assertNull("the password is not kept", SPConfig.getString("sp_login_password", null));
        // The request log is the failure message, so a missing call shows which ones were made;
        // containsAll ignores order and extra requests.
        assertTrue(flow.gateway.requests().toString(), flow.gateway.requests().containsAll(java.util.Arrays.asList(
                "POST oauth/oauth/token", "GET hipsam/hippius/v1/apps/checkUpdate",
                "GET hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice",
                "GET hipspfm/hippius/v1/users/userSelfInfo", "POST hipsdv/hippius/v1/device/collectDevice")));

        android.view.ViewGroup grid = LoginFlow.view(activity, R.id.grid_pattern);
        // The same cell sequence is drawn twice: the first draw asks for confirmation, the second
        // saves the lock for user u1001.
        LoginFlow.drawPattern(grid, 0, 1, 2, 5, 8);
        assertEquals("Draw the pattern again to confirm", ((TextView) LoginFlow.view(activity, R.id.tv_pattern_tip)).getText().toString());
        LoginFlow.drawPattern(grid, 0, 1, 2, 5, 8);
        assertTrue(SPConfig.getBoolean("sp_pattern_lock_enable" + "u1001", false));
        flow.assertOpensHome();
    }

    @Test
    public void wrongPasswordShowsTheServersMessageWithoutLoggingOutAndAfterThreeTheCaptchaIsAsked() {
        for (int i = 1; i <= 3; i++) {
            signIn("13800000000", "wrong");
            int times = i;
            // times is copied into an effectively final local so the lambda can use it; the
            // expected toast counts the failures 1, 2, 3.
            flow.waitFor("error " + i, () -> ("Account or password is wrong (" + times + " in a row)").equals(ShadowToast.getTextOfLatestToast()));
            // a 401 while the login page shows does not log out again: no new login page starts
            assertNull(shadowOf(flow.app).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
        // The gateway's account record has counted the three failures.
        assertEquals(3, flow.account("+86-13800000000").get("errorTimes").getAsInt());

        signIn("13800000000", "Hippius2024");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("captcha dialog", dialog instanceof ImageCodeDialog && dialog.isShowing());
        // Picks a code that cannot match: 1111 if the issued captcha is 0000, otherwise 0000.
        enterCaptcha(dialog, "0000".equals(flow.imageCaptcha()) ? "1111" : "0000");
        flow.waitFor("captcha refused", () -> "The characters in the picture are wrong".equals(ShadowToast.getTextOfLatestToast()));

        // The same dialog then receives the right characters read from the gateway.
        enterCaptcha(dialog, flow.imageCaptcha());
        flow.waitForPage(activity, PatternFragment.class);
        assertFalse(dialog.isShowing());
        // A successful login resets the failure counter to 0.
        assertEquals(0, flow.account("+86-13800000000").get("errorTimes").getAsInt());
    }

    @Test
    public void forbiddenDeviceIsToldAndKeepsNoToken() {
        signIn("13900000000", "Zhou2024min");
        // Polls until the latest dialog is showing and holds the forbidden text, since it appears
        // only after the login reply.
        flow.waitFor("the forbidden tip", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(android.R.id.content).getRootView() != null
                    && textOf(d).contains("does not allow this device");
        });
        // Either a null or an empty token counts as none kept.
        assertTrue(Hippius.getAccessToken() == null || Hippius.getAccessToken().isEmpty());
        assertTrue(activity.getTopFragment() instanceof LoginA0Fragment);
    }

    /**
     * Fills the four single-character boxes from the first four characters of code, then presses
     * OK; code needs at least four characters or substring throws.
     */
    private static void enterCaptcha(Dialog dialog, String code) {
        int[] ids = {com.zennomex.baselibrary.R.id.edt_code0, com.zennomex.baselibrary.R.id.edt_code1,
                com.zennomex.baselibrary.R.id.edt_code2, com.zennomex.baselibrary.R.id.edt_code3};
        for (int i = 0; i < 4; i++) {
            ((TextView) dialog.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        dialog.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
    }

    /** All text shown in the dialog. */
    static String textOf(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Depth-first walk in child order that appends each TextView's text plus a newline; buttons
     * and edit fields count too, as they are TextViews.
     */
    private static void collect(android.view.View v, StringBuilder text) {
        if (v instanceof TextView) {
            text.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
