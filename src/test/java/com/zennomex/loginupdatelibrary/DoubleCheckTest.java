/*
 * Covers the second check a sign-in can require when the app's data sets secondCheck to "login". A
 * shared helper sets that flag, signs in with phone and password, passes the confirmation tip when
 * a phone is known, and builds the check page from the intent LoginActivity started. Each test
 * then either enters the texted code or binds a new phone. finish hands the check's result back to
 * LoginActivity, and sign-in ends on the pattern lock page with a token.
 */
package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.fragment.doublecheck.DoubleCheckActivity;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The second check the server asks for at sign-in (secondCheck "login"): by SMS to the
 * known phone, or by binding a phone when the account has none; sign-in goes on after it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleCheckTest {
    /**
     * The intent that started the check page, kept so finish can return the result under the same
     * request.
     */
    private Intent checkIntent;

    /** Signs in with the app set to a second check at every login; returns the check's page. */
    private DoubleCheckActivity signInWithSecondCheck(LoginFlow flow, String userMobile, LoginActivity[] login) {
        JsonObject app = flow.gateway.data("home").getAsJsonObject("apps").getAsJsonObject("com.zennomex.hippius");
        app.addProperty("secondCheck", "login");
        if (userMobile != null) {
            app.addProperty("userMobile", userMobile);
        }
        LoginActivity activity = flow.open(0);
        login[0] = activity;
        flow.waitForPage(activity, LoginA0Fragment.class);
        LoginFlow.type(activity, com.zennomex.loginupdatelibrary.R.id.et_account, "13800000000");
        LoginFlow.type(activity, com.zennomex.loginupdatelibrary.R.id.et_password, "Hippius2024");
        ((CheckBox) LoginFlow.view(activity, com.zennomex.loginupdatelibrary.R.id.cb_policy)).setChecked(true);
        LoginFlow.click(activity, com.zennomex.loginupdatelibrary.R.id.btn_login);
        // Only with a known phone does a tip ask to confirm the number, and its OK is what starts
        // the check page.
        if (userMobile != null) {
            flow.waitFor("the second check tip", () -> ShadowDialog.getLatestDialog() != null
                    && PasswordLoginTest.textOf(ShadowDialog.getLatestDialog()).contains("confirm your phone number"));
            Dialog tip = ShadowDialog.getLatestDialog();
            tip.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        }
        Intent check = flow.nextActivity();
        checkIntent = check;
        assertEquals(DoubleCheckActivity.class.getName(), check.getComponent().getClassName());
        // The check comes before the token is stored, so Hippius has none yet.
        assertTrue("the token waits for the check", Hippius.getAccessToken() == null);
        // Robolectric does not run the started intent itself, so the check page is built from it
        // here.
        return Robolectric.buildActivity(DoubleCheckActivity.class, check).setup().get();
    }

    /**
     * Stands in for the platform when the check page closes. It waits for the page to finish with
     * RESULT_OK, delivers that result intent to LoginActivity for checkIntent, then expects the
     * pattern lock page and a stored token.
     */
    private void finish(LoginFlow flow, LoginActivity login, DoubleCheckActivity check) {
        flow.waitFor("the check passed", check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        shadowOf(login).receiveResult(checkIntent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        flow.waitForPage(login, PatternFragment.class);
        assertTrue(Hippius.getAccessToken() != null);
    }

    @Test
    public void knownPhoneIsCheckedBySms() {
        LoginFlow flow = new LoginFlow();
        LoginActivity[] login = new LoginActivity[1];
        DoubleCheckActivity check = signInWithSecondCheck(flow, "+86-13800000000", login);
        // The page shows the phone exactly as stored, country code included.
        assertEquals("+86-13800000000", ((TextView) LoginFlow.view(check, R.id.tv_phone_num)).getText().toString());
        // the code is sent as the page opens
        flow.waitFor("the code sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Code sent"));
        // The texted code is looked up by the bare number, without +86.
        String code = flow.smsCode("13800000000");
        LoginFlow.type(check, R.id.edt_captcha, code);
        LoginFlow.click(check, R.id.tv_next_step);
        finish(flow, login[0], check);
    }

    @Test
    public void accountWithoutPhoneBindsOne() {
        LoginFlow flow = new LoginFlow();
        LoginActivity[] login = new LoginActivity[1];
        DoubleCheckActivity check = signInWithSecondCheck(flow, null, login);
        LoginFlow.type(check, R.id.edt_phone, "13600000000");
        LoginFlow.click(check, R.id.tv_get_code);
        // On the bind path the toast names the new number in full.
        flow.waitFor("the code sent", () -> "Code sent to 13600000000".equals(ShadowToast.getTextOfLatestToast()));
        String code = flow.smsCode("13600000000");
        LoginFlow.type(check, R.id.edt_code, code);
        LoginFlow.click(check, R.id.tv_bind_now);
        finish(flow, login[0], check);
        // The account stays keyed by the sign-in number with its country code, and binding writes
        // the new phone into it.
        assertEquals("13600000000", flow.account("+86-13800000000").get("phone").getAsString());
    }
}
